/*
 * Runs a subscription offer screen with a year plan and a month plan shown in two matching option
 * panels, a two-column grid of sample images, two audio samples and policy links. onCreate reads
 * the year and month sku entities and fills each price label through VipManager with fixed
 * fallback strings. It selects the year plan by default, then attaches listeners to the option
 * layouts, audio rows, pay button and links. The companion functions apply a plan choice to both
 * panels at once and start a purchase, or toggle one audio sample and reset the other. Shared
 * state lives on the activity: sku and planId, which startPurchase reads, and voiceProgress, which
 * playbackListener updates.
 */
package com.evdavan.aio.vip

import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ContextUtil
import app.common.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.activity.MainActivity
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.control.play.PlayerManager
import com.evdavan.view.widget.RecordVoiceProgress
import util.FirebaseEvent
import util.FirebaseUtil
import util.StatusBarUtils
import util.glide.RoundedCornersTransform

/**
 * Implements View.OnClickListener itself only for the pay button. Every other tappable view gets a
 * separate listener object built in onCreate.
 */
class GuideVip23Activity : GuideVipCommonActivity(), View.OnClickListener {
    /**
     * One-shot guard for navigateToMain. Once it is true, later calls on this instance return
     * without starting another MainActivity.
     */
    private var navigated = false
    override fun getVersion(): String = "23"

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_guide_vip23
    }

    /**
     * The first call records that navigation happened and opens MainActivity. fromActivity goes
     * into the bundle under "extra_activity_from" only when it is non-empty. Any later call, for
     * example a second trigger from the base class, is ignored.
     */
    override fun navigateToMain() {
        if (navigated) {
            return
        }
        navigated = true
        val bundle = Bundle()
        // TextUtils.isEmpty treats both null and "" as empty, so in either case the key is left
        // out of the bundle and MainActivity receives an empty bundle.
        if (!TextUtils.isEmpty(fromActivity)) {
            bundle.putString("extra_activity_from", fromActivity)
        }
        ContextUtil.startActivityWithBundle(getContext(), MainActivity::class.java, bundle)
    }

    /**
     * Buys whatever sku and planId currently hold. Until a plan layout is tapped, those are the
     * year values set in onCreate. After a tap, they are the values stored by the last selection
     * function.
     */
    override fun onClick(v: View) {
        startPurchase(sku, planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Everything here runs after super.onCreate, which supplies the content view from
     * getContentViewLayoutRes. Each findViewById below depends on that layout being set already.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The year entity backs the default selection and both year option layouts. The month
        // entity backs both month option layouts.
        val skuEntity = getYearSku()
        val intervalSkuEntity: SkuEntity = getMonthSku()

        val year = findViewById<TextView>(R.id.year)
        val ratio = findViewById<TextView>(R.id.ratio)
        StatusBarUtils.setStatusMargin(findViewById(R.id.title_bar))
        // Analytics label for this screen: "ab", then the remote-config value for goVipRoute, then
        // the literal suffix "_23".
        FirebaseEvent.sendShowSource(
            getContext(),
            "And_qu10_options2_click",
            "ab" + FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.goVipRoute) + "_23"
        )

        val yearOriginal = findViewById<TextView>(R.id.year_original)
        val yearPrice = findViewById<TextView>(R.id.year_price)
        // ORing in STRIKE_THRU_TEXT_FLAG keeps the flags the TextView already has and only adds
        // the strike-through.
        yearOriginal.setPaintFlags(yearOriginal.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        val monthDiscount = findViewById<TextView>(R.id.month_discount)
        val monthOriginal = findViewById<TextView>(R.id.month_original)
        // The year plan is the default choice. sku and planId are set here, before any click, so
        // the pay button buys the year plan if no option is tapped. This matches the selected year
        // layouts below.
        sku = skuEntity.sku
        planId = skuEntity.planId
        // Per-month year price. The 12f divisor goes along with the year sku, and the fallback
        // "$3.33" is the "$39.99" year fallback divided by 12 (3.3325, shown to cents).
        year.setText(
            VipManager.getPeriodPrice(
                skuEntity.sku,
                "",
                "$3.33",
                12f,
                skuEntity.planId
            )
        )
        // Unlike the other labels, this text is looked up by a fixed key rather than by the year
        // sku, with "$99.99" as its fallback.
        yearOriginal.setText(
            VipManager.getSaveText(
                "year_119.99_4.23", "", "$99.99"
            )
        )
        // Full year price with its period, falling back to "$39.99" when VipManager has no price
        // for the sku.
        yearPrice.setText(
            VipManager.getPriceWithPeriod(
                skuEntity.sku,
                "",
                "$39.99",
                skuEntity.planId
            )
        )
        // The month plan's own price with its period, fallback "$9.99".
        monthDiscount.setText(
            VipManager.getPriceWithPeriod(
                intervalSkuEntity.sku,
                "",
                "$9.99",
                intervalSkuEntity.planId
            )
        )
        // Monthly price scaled by 12f for comparison with the year plan, with the vip20_title5
        // string appended after the returned text.
        monthOriginal.setText(
            VipManager.getPriceWithPeriodMultiplied(
                intervalSkuEntity.sku,
                "",
                "$119.98",
                12f,
                intervalSkuEntity.planId
            ) + getString(R.string.vip20_title5)
        )


        // year选项
        val yearLayout = findViewById<RelativeLayout>(R.id.year_layout)
        // month选项
        val monthLayout = findViewById<RelativeLayout>(R.id.month_layout)
        val monthImage = findViewById<ImageView>(R.id.month_select_image)
        val yearImage = findViewById<ImageView>(R.id.year_select_image)
        // Marks the top year option as selected at start, in line with sku and planId above.
        yearLayout.setSelected(true)

        val bottomYear = findViewById<TextView>(R.id.bottom_year)
        val bottomRatio = findViewById<TextView>(R.id.bottom_ratio)
        val bottomYearPrice = findViewById<TextView>(R.id.bottom_year_price)
        val bottomYearOriginal = findViewById<TextView>(R.id.bottom_year_original)
        // The bottom panel repeats every label of the top panel with identical calls, so both
        // panels show the same prices.
        bottomYearOriginal.setPaintFlags(
            bottomYearOriginal.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG
        )
        val bottomMonthDiscount = findViewById<TextView>(R.id.bottom_month_discount)
        val bottomMonthOriginal = findViewById<TextView>(R.id.bottom_month_original)
        bottomYear.setText(
            VipManager.getPeriodPrice(
                skuEntity.sku,
                "",
                "$3.33",
                12f,
                skuEntity.planId
            )
        )
        bottomYearOriginal.setText(
            VipManager.getSaveText(
                "year_119.99_4.23", "", "$99.99"
            )
        )
        bottomYearPrice.setText(
            VipManager.getPriceWithPeriod(
                skuEntity.sku,
                "",
                "$39.99",
                skuEntity.planId
            )
        )
        bottomMonthDiscount.setText(
            VipManager.getPriceWithPeriod(
                intervalSkuEntity.sku,
                "",
                "$9.99",
                intervalSkuEntity.planId
            )
        )
        bottomMonthOriginal.setText(
            VipManager.getPriceWithPeriodMultiplied(
                intervalSkuEntity.sku,
                "",
                "$119.98",
                12f,
                intervalSkuEntity.planId
            ) + getString(R.string.vip20_title5)
        )

        // Views of the bottom option panel, which mirrors the top panel.
        val yearLayout2 = findViewById<RelativeLayout>(R.id.bottom_year_layout)
        val monthLayout2 = findViewById<RelativeLayout>(R.id.bottom_month_layout)
        val monthImage2 = findViewById<ImageView>(R.id.bottom_month_select_image)
        val yearImage2 = findViewById<ImageView>(R.id.bottom_year_select_image)
        yearLayout2.setSelected(true)

        // Each of the four option layouts gets its own listener. The tapped panel's views come
        // first and the other panel's views second. Year layouts receive skuEntity and month
        // layouts receive intervalSkuEntity. The companion selection functions update both panels
        // whichever order the views arrive in.
        yearLayout2.setOnClickListener(
            GuideVip23ClickListener(
                yearLayout2, monthLayout2, ratio, bottomRatio, yearImage2, monthImage2,
                yearLayout, monthLayout, yearImage, monthImage, this, skuEntity
            )
        )

        monthLayout2.setOnClickListener(
            GuideVip23PlanClickListener(
                yearLayout2, monthLayout2, ratio, bottomRatio, yearImage2, monthImage2,
                yearLayout, monthLayout, yearImage, monthImage, this, intervalSkuEntity
            )
        )

        yearLayout.setOnClickListener(
            GuideVip23RestoreClickListener(
                yearLayout, monthLayout, ratio, bottomRatio, yearImage, monthImage,
                yearLayout2, monthLayout2, yearImage2, monthImage2, this, skuEntity
            )
        )

        monthLayout.setOnClickListener(
            GuideVip23SkuClickListener(
                yearLayout, monthLayout, ratio, bottomRatio, yearImage, monthImage,
                yearLayout2, monthLayout2, yearImage2, monthImage2, this, intervalSkuEntity
            )
        )

        // Only the pay container uses the activity's own onClick.
        val payButton = findViewById<View>(R.id.buy_container)
        payButton.setOnClickListener(this)


        val recyclerView = findViewById<RecyclerView>(R.id.recycler)
        // Two columns, so the four URLs below fill two rows.
        recyclerView.setLayoutManager(GridLayoutManager(this, 2))
        // Four image URLs, one per cell. VipMusicAdapter labels each cell from its own fixed list
        // of four titles by position.
        val musicAdapter = VipMusicAdapter(arrayListOf(
            "https://images.example/sm/img_1@3x.png",
            "https://images.example/sm/img_2@3x.png",
            "https://images.example/sm/img_3@3x.png",
            "https://images.example/sm/img_4@3x.png"))
        recyclerView.setAdapter(musicAdapter)


        // Two sample rows. Each row has a play button whose selected state marks it as playing,
        // and a progress bar.
        val progressBar1 = findViewById<RecordVoiceProgress>(R.id.progress_view1)
        val progressBar2 = findViewById<RecordVoiceProgress>(R.id.progress_view2)

        val playButton1 = findViewById<ImageView>(R.id.player_image1)
        val playButton2 = findViewById<ImageView>(R.id.player_image2)

        val layout1 = findViewById<View>(R.id.audio_layout1)
        // Each row's listener receives its own button and bar first and the other row's second, so
        // starting one sample can reset the other.
        layout1.setOnClickListener(GuideVip23ProgressClickListener(playButton1, progressBar1, playButton2, progressBar2, this))

        val layout2 = findViewById<View>(R.id.audio_layout2)
        layout2.setOnClickListener(GuideVip23ProgressTapListener(playButton2, progressBar2, playButton1, progressBar1, this))

        // Registered on the PlayerManager singleton. onDestroy removes it, and each registration
        // needs that matching removal.
        PlayerManager.getInstance().listeners.add(playbackListener)


        val privacy1 = findViewById<TextView>(R.id.pay_policy)
        // Paint.setFlags replaces the whole flag set with UNDERLINE_TEXT_FLAG, unlike the ORed
        // strike-through used for the prices.
        privacy1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG)

        val privacy2 = findViewById<TextView>(R.id.pay_policy2)
        privacy2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG)

        // Each of the two pay-policy labels gets a separate listener instance.
        privacy1.setOnClickListener(GuideVip23UpgradeClickListener(this))
        privacy2.setOnClickListener(GuideVip23NoticeClickListener(this))



        // A second pair of underlined policy links, wired the same way as the pair above.
        val privacy_policy = findViewById<TextView>(R.id.pay_privacy_policy)
        privacy_policy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG)

        val privacy_policy2 = findViewById<TextView>(R.id.pay_privacy_policy2)
        privacy_policy2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG)

        privacy_policy.setOnClickListener(GuideVip23SkipClickListener(this))
        privacy_policy2.setOnClickListener(GuideVip23ViewClickListener(this))

    }


    /**
     * The progress bar that playbackListener currently drives. It stays null until a sample is
     * started, so player callbacks before that do nothing. The toggle functions switch it to the
     * bar of the row being played.
     */
    var voiceProgress: RecordVoiceProgress? = null

    /**
     * Forwards player events to voiceProgress. For example, onProgress(1500, 6000) sets the
     * maximum to 6000 and the progress to 1500, a quarter of the bar. stop and onReset both return
     * the bar to 0.
     */
    private val playbackListener = object : PlayerManager.PlayListener {
        override fun stop() {
            if (voiceProgress != null) voiceProgress?.setProgress(0f)
        }

        override fun onProgress(progress: Int, max: Int) {
            if (voiceProgress != null) {
                // The maximum is set before the progress, so the new position is measured against
                // the current track length.
                voiceProgress?.setMax(max.toFloat())
                voiceProgress?.setProgress(progress.toFloat())
            }
        }

        override fun onReset() {
            if (voiceProgress != null) voiceProgress?.setProgress(0f)
        }
    }


    /**
     * The anonymous playbackListener references voiceProgress and so holds this activity. Removing
     * it keeps the singleton from calling into a destroyed screen, and release then frees the
     * shared player.
     */
    override fun onDestroy() {
        super.onDestroy()
        PlayerManager.getInstance().listeners.remove(playbackListener)
        PlayerManager.getInstance().release()
    }

    // Vip music
    class VipMusicAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.main_vip_music_layout, data) {
        /**
         * One title per adapter position, read with titles[holder.layoutPosition]. The data list
         * must have no more than four items, or the lookup throws IndexOutOfBoundsException.
         */
        var titles: List<String> = listOf("Release", "Rain Night", "Night", "Rain")
        /**
         * Binds one cell. It loads the image only when the ImageView has no tag, then always shows
         * the title for the holder's position.
         */
        override fun convert(holder: BaseViewHolder, item: String) {
            // A non-null tag on the image view skips the Glide load for this bind, leaving
            // whatever the view already shows.
            if (holder.getView<View>(R.id.image).getTag() == null) {
                try {
                    // Center-crops the bitmap, then rounds its corners by 10dp converted to pixels
                    // for this context. The placeholder shows until the load finishes.
                    Glide.with(context)
                        .asBitmap()
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation(
                                    CenterCrop(),
                                    RoundedCornersTransform(DensityUtils.dpToPx(context, 10f))
                                )
                            )
                        ).placeholder(R.drawable.music_default_bg)
                        .load(item)
                        .into(holder.getView<ImageView>(R.id.image))
                } catch (e: Exception) {
                    // If building the first request throws, the same load is retried without the
                    // placeholder, and the exception is then printed.
                    Glide.with(context).asBitmap().apply(
                        RequestOptions.bitmapTransform(
                            MultiTransformation(
                                CenterCrop(),
                                RoundedCornersTransform(DensityUtils.dpToPx(context, 10f))
                            )
                        )
                    ).load(item)
                        .into(holder.getView<ImageView>(R.id.image))
                    e.printStackTrace()
                }
            }
            // Visibility and text are set on every bind because holders are recycled between
            // positions.
            holder.setVisible(R.id.title, true)
            holder.setText(R.id.title, titles[holder.layoutPosition])
        }
    }

    /**
     * Static helpers that receive every view and the activity as parameters and keep no state of
     * their own. Each public on* function forwards its arguments unchanged to one private
     * function.
     */
    companion object {
        /**
         * Selects the year plan on both option panels together, so top and bottom always show the
         * same choice, then starts a purchase at once. The sku and plan id are stored before
         * startPurchase reads them back through sku and planId.
         */
        @JvmStatic
        private fun applyYearSelection(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            ratio: TextView,
            bottomRatio: TextView,
            yearImage: ImageView,
            monthImage: ImageView,
            yearLayout2: RelativeLayout,
            monthLayout2: RelativeLayout,
            yearImage2: ImageView,
            monthImage2: ImageView,
            activity: GuideVip23Activity,
            skuEntity: SkuEntity,
            sourceView: View
        ) {
            yearLayout.setSelected(true)
            monthLayout.setSelected(false)
            // The ratio labels are shown only while the year plan is selected.
            ratio.setVisibility(View.VISIBLE)
            bottomRatio.setVisibility(View.VISIBLE)
            yearImage.setImageResource(R.drawable.vip5_select_icon)
            monthImage.setImageResource(R.mipmap.vip20_select_no_icon)
            yearLayout2.setSelected(true)
            monthLayout2.setSelected(false)
            yearImage2.setImageResource(R.drawable.vip5_select_icon)
            monthImage2.setImageResource(R.mipmap.vip20_select_no_icon)
            activity.sku = skuEntity.sku
            activity.planId = skuEntity.planId
            // The third argument true is absent from the two-argument startPurchase call in
            // onClick.
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(sourceView)
        }

        /**
         * Gives the same result as applyYearSelection. The only difference is that planId is
         * stored before sku, and both are set before startPurchase reads them.
         */
        @JvmStatic
        private fun applyYearSelectionAlt(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            ratio: TextView,
            bottomRatio: TextView,
            yearImage: ImageView,
            monthImage: ImageView,
            yearLayout2: RelativeLayout,
            monthLayout2: RelativeLayout,
            yearImage2: ImageView,
            monthImage2: ImageView,
            activity: GuideVip23Activity,
            skuEntity: SkuEntity,
            sourceView: View
        ) {
            yearLayout.setSelected(true)
            monthLayout.setSelected(false)
            ratio.setVisibility(View.VISIBLE)
            bottomRatio.setVisibility(View.VISIBLE)
            yearImage.setImageResource(R.drawable.vip5_select_icon)
            monthImage.setImageResource(R.mipmap.vip20_select_no_icon)
            yearLayout2.setSelected(true)
            monthLayout2.setSelected(false)
            yearImage2.setImageResource(R.drawable.vip5_select_icon)
            monthImage2.setImageResource(R.mipmap.vip20_select_no_icon)
            activity.planId = skuEntity.planId
            activity.sku = skuEntity.sku
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(sourceView)
        }

        /**
         * Mirror of the year selection for the month plan. View.INVISIBLE hides both ratio labels
         * but keeps their space, so the panels do not shift when the choice changes.
         */
        @JvmStatic
        private fun applyMonthSelection(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            ratio: TextView,
            bottomRatio: TextView,
            yearImage: ImageView,
            monthImage: ImageView,
            yearLayout2: RelativeLayout,
            monthLayout2: RelativeLayout,
            yearImage2: ImageView,
            monthImage2: ImageView,
            activity: GuideVip23Activity,
            skuEntity: SkuEntity,
            sourceView: View
        ) {
            yearLayout.setSelected(false)
            monthLayout.setSelected(true)
            ratio.setVisibility(View.INVISIBLE)
            bottomRatio.setVisibility(View.INVISIBLE)
            yearImage.setImageResource(R.mipmap.vip20_select_no_icon)
            monthImage.setImageResource(R.drawable.vip5_select_icon)
            yearLayout2.setSelected(false)
            monthLayout2.setSelected(true)
            yearImage2.setImageResource(R.mipmap.vip20_select_no_icon)
            monthImage2.setImageResource(R.drawable.vip5_select_icon)
            activity.planId = skuEntity.planId
            activity.sku = skuEntity.sku
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(sourceView)
        }

        /**
         * Line for line the same as applyMonthSelection.
         */
        @JvmStatic
        private fun applyMonthSelectionAlt(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            ratio: TextView,
            bottomRatio: TextView,
            yearImage: ImageView,
            monthImage: ImageView,
            yearLayout2: RelativeLayout,
            monthLayout2: RelativeLayout,
            yearImage2: ImageView,
            monthImage2: ImageView,
            activity: GuideVip23Activity,
            skuEntity: SkuEntity,
            sourceView: View
        ) {
            yearLayout.setSelected(false)
            monthLayout.setSelected(true)
            ratio.setVisibility(View.INVISIBLE)
            bottomRatio.setVisibility(View.INVISIBLE)
            yearImage.setImageResource(R.mipmap.vip20_select_no_icon)
            monthImage.setImageResource(R.drawable.vip5_select_icon)
            yearLayout2.setSelected(false)
            monthLayout2.setSelected(true)
            yearImage2.setImageResource(R.mipmap.vip20_select_no_icon)
            monthImage2.setImageResource(R.drawable.vip5_select_icon)
            activity.planId = skuEntity.planId
            activity.sku = skuEntity.sku
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(sourceView)
        }

        /**
         * Toggles the snore sample, using playButton1's selected state as the playing flag. If it
         * is already selected, the player stops, and the button and bar reset. Otherwise this row
         * is selected, the other row is cleared and its bar zeroed, and voiceProgress points at
         * progressBar1 before "snore.mp3" plays. Example: tapping this row while the other plays
         * moves progress updates to progressBar1.
         */
        @JvmStatic
        private fun toggleSnoreAudio(
            playButton1: ImageView,
            progressBar1: RecordVoiceProgress,
            playButton2: ImageView,
            progressBar2: RecordVoiceProgress,
            activity: GuideVip23Activity,
            sourceView: View
        ) {
            if (playButton1.isSelected()) {
                PlayerManager.getInstance().stop()
                playButton1.setSelected(false)
                progressBar1.setProgress(0f)
                SensorsDataAutoTrackHelper.trackViewOnClick(sourceView)
                // Returning here keeps a stop tap from restarting playback.
                return
            }
            playButton1.setSelected(true)
            playButton2.setSelected(false)
            progressBar2.setProgress(0f)
            // voiceProgress must be set before play, so the first progress callback already lands
            // on this row's bar.
            activity.voiceProgress = progressBar1
            PlayerManager.getInstance().play(activity, "snore.mp3")
            SensorsDataAutoTrackHelper.trackViewOnClick(sourceView)
        }

        /**
         * Same toggle as toggleSnoreAudio for "dream_talk.mp3". The two button updates run in the
         * opposite order, which gives the same final state.
         */
        @JvmStatic
        private fun toggleDreamTalkAudio(
            playButton1: ImageView,
            progressBar1: RecordVoiceProgress,
            playButton2: ImageView,
            progressBar2: RecordVoiceProgress,
            activity: GuideVip23Activity,
            sourceView: View
        ) {
            if (playButton1.isSelected()) {
                PlayerManager.getInstance().stop()
                playButton1.setSelected(false)
                progressBar1.setProgress(0f)
                SensorsDataAutoTrackHelper.trackViewOnClick(sourceView)
                return
            }
            playButton2.setSelected(false)
            playButton1.setSelected(true)
            progressBar2.setProgress(0f)
            activity.voiceProgress = progressBar1
            PlayerManager.getInstance().play(activity, "dream_talk.mp3")
            SensorsDataAutoTrackHelper.trackViewOnClick(sourceView)
        }

        @JvmStatic
        private fun openPayPrivacyUrl(activity: GuideVip23Activity, sourceView: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(sourceView)
        }

        @JvmStatic
        private fun openMorePrivacyUrl(activity: GuideVip23Activity, sourceView: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(sourceView)
        }

        @JvmStatic
        private fun openPayPrivacyUrlAlt(activity: GuideVip23Activity, sourceView: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(sourceView)
        }

        @JvmStatic
        private fun openMorePrivacyUrlAlt(activity: GuideVip23Activity, sourceView: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(sourceView)
        }

        /**
         * Selects the year plan on both panels and starts its purchase through applyYearSelection.
         */
        @JvmStatic
        fun onYearLayoutClick(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            ratio: TextView,
            bottomRatio: TextView,
            yearImage: ImageView,
            monthImage: ImageView,
            yearLayout2: RelativeLayout,
            monthLayout2: RelativeLayout,
            yearImage2: ImageView,
            monthImage2: ImageView,
            activity: GuideVip23Activity,
            skuEntity: SkuEntity,
            sourceView: View
        ) {
            applyYearSelection(
                yearLayout,
                monthLayout,
                ratio,
                bottomRatio,
                yearImage,
                monthImage,
                yearLayout2,
                monthLayout2,
                yearImage2,
                monthImage2,
                activity,
                skuEntity,
                sourceView
            )
        }

        /**
         * Same outcome as onYearLayoutClick, through applyYearSelectionAlt.
         */
        @JvmStatic
        fun onYearLayoutAltClick(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            ratio: TextView,
            bottomRatio: TextView,
            yearImage: ImageView,
            monthImage: ImageView,
            yearLayout2: RelativeLayout,
            monthLayout2: RelativeLayout,
            yearImage2: ImageView,
            monthImage2: ImageView,
            activity: GuideVip23Activity,
            skuEntity: SkuEntity,
            sourceView: View
        ) {
            applyYearSelectionAlt(
                yearLayout,
                monthLayout,
                ratio,
                bottomRatio,
                yearImage,
                monthImage,
                yearLayout2,
                monthLayout2,
                yearImage2,
                monthImage2,
                activity,
                skuEntity,
                sourceView
            )
        }

        /**
         * Selects the month plan on both panels and starts its purchase through
         * applyMonthSelection.
         */
        @JvmStatic
        fun onMonthLayoutClick(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            ratio: TextView,
            bottomRatio: TextView,
            yearImage: ImageView,
            monthImage: ImageView,
            yearLayout2: RelativeLayout,
            monthLayout2: RelativeLayout,
            yearImage2: ImageView,
            monthImage2: ImageView,
            activity: GuideVip23Activity,
            skuEntity: SkuEntity,
            sourceView: View
        ) {
            applyMonthSelection(
                yearLayout,
                monthLayout,
                ratio,
                bottomRatio,
                yearImage,
                monthImage,
                yearLayout2,
                monthLayout2,
                yearImage2,
                monthImage2,
                activity,
                skuEntity,
                sourceView
            )
        }

        /**
         * Same outcome as onMonthLayoutClick, through applyMonthSelectionAlt.
         */
        @JvmStatic
        fun onMonthClick(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            ratio: TextView,
            bottomRatio: TextView,
            yearImage: ImageView,
            monthImage: ImageView,
            yearLayout2: RelativeLayout,
            monthLayout2: RelativeLayout,
            yearImage2: ImageView,
            monthImage2: ImageView,
            activity: GuideVip23Activity,
            skuEntity: SkuEntity,
            sourceView: View
        ) {
            applyMonthSelectionAlt(
                yearLayout,
                monthLayout,
                ratio,
                bottomRatio,
                yearImage,
                monthImage,
                yearLayout2,
                monthLayout2,
                yearImage2,
                monthImage2,
                activity,
                skuEntity,
                sourceView
            )
        }

        /**
         * Entry point for the snore sample row. The first button and bar belong to the row being
         * toggled.
         */
        @JvmStatic
        fun onSnoreAudioClick(
            playButton1: ImageView,
            progressBar1: RecordVoiceProgress,
            playButton2: ImageView,
            progressBar2: RecordVoiceProgress,
            activity: GuideVip23Activity,
            sourceView: View
        ) {
            toggleSnoreAudio(
                playButton1,
                progressBar1,
                playButton2,
                progressBar2,
                activity,
                sourceView
            )
        }

        /**
         * Entry point for the dream-talk sample row, with the same argument order as
         * onSnoreAudioClick.
         */
        @JvmStatic
        fun onDreamTalkAudioClick(
            playButton1: ImageView,
            progressBar1: RecordVoiceProgress,
            playButton2: ImageView,
            progressBar2: RecordVoiceProgress,
            activity: GuideVip23Activity,
            sourceView: View
        ) {
            toggleDreamTalkAudio(
                playButton1,
                progressBar1,
                playButton2,
                progressBar2,
                activity,
                sourceView
            )
        }

        /**
         * onPayPrivacyClick and onPayPrivacyLinkClick open the same pay_privacy_url resource.
         */
        @JvmStatic
        fun onPayPrivacyClick(activity: GuideVip23Activity, sourceView: View) {
            openPayPrivacyUrl(activity, sourceView)
        }

        @JvmStatic
        fun onPayPrivacyLinkClick(activity: GuideVip23Activity, sourceView: View) {
            openPayPrivacyUrlAlt(activity, sourceView)
        }

        /**
         * onMorePrivacyClick and onMorePrivacyLinkClick open the same more_privacy_url resource.
         */
        @JvmStatic
        fun onMorePrivacyClick(activity: GuideVip23Activity, sourceView: View) {
            openMorePrivacyUrl(activity, sourceView)
        }

        @JvmStatic
        fun onMorePrivacyLinkClick(activity: GuideVip23Activity, sourceView: View) {
            openMorePrivacyUrlAlt(activity, sourceView)
        }
    }
}
