/*
 * Shows a VIP purchase screen with a looping square video header, two mirrored year/month plan
 * pickers, two sample audio clips, a grid of music images and policy links, and starts a purchase
 * for the chosen plan. onCreate wires everything: it reads the year and month SKUs once, fills
 * both price panels, and installs click listeners that call the companion helpers. The chosen plan
 * lives in the sku and planId fields, which start at the month SKU and are overwritten by every
 * plan tap before the buy button reads them. Audio previews go through the shared PlayerManager
 * singleton, whose progress callbacks reach whichever RecordVoiceProgress currentProgress points
 * at; that listener is added in onCreate and removed in onDestroy.
 */
package com.evdavan.aio.vip

import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import app.common.ContextUtil
import app.common.DensityUtils

/**
 * Acts as its own click listener only for the buy container, which is registered with
 * setOnClickListener(this); every other clickable view gets a lambda that calls a companion
 * helper.
 */
class GuideVip57Activity : GuideVipCommonActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate before any other use; touching it earlier throws because it is
     * lateinit.
     */
    private lateinit var playerView: PlayerView
    /**
     * Null until onCreate builds the player, so the lifecycle callbacks use safe calls and do
     * nothing if onCreate has not got that far.
     */
    private var exoPlayer: ExoPlayer? = null
    /**
     * Set on the first navigateToMain call and never cleared, so later calls return at once.
     */
    private var navigating = false
    /**
     * Version tag reported to the parent screen; it also forms the suffix of the analytics label
     * sent in onCreate.
     */
    override fun getVersion(): String = "57"
    override fun enableNavigationMode(): Boolean = false

    @androidx.annotation.LayoutRes
    override fun getContentViewLayoutRes(): Int = R.layout.activity_guide_vip57

    /**
     * Starts MainActivity at most once per activity instance. The caller's origin is forwarded
     * under extra_activity_from only when fromActivity is neither null nor empty; otherwise an
     * empty bundle is sent.
     */
    override fun navigateToMain() {
        if (navigating) return
        navigating = true
        val bundle = Bundle()
        if (!TextUtils.isEmpty(fromActivity)) {
            bundle.putString("extra_activity_from", fromActivity)
        }
        ContextUtil.startActivityWithBundle(
            getContext(),
            MainActivity::class.java,
            bundle
        )
    }

   
    /**
     * Buys whatever plan is currently stored in sku and planId: the month plan set in onCreate, or
     * the last one chosen by a plan tap. The click is then reported to analytics.
     */
    override fun onClick(v: View) {
        startPurchase(sku, planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


    /**
     * The helpers are static, so each one receives the activity explicitly and writes its sku and
     * planId through that reference.
     */
    companion object {
        /**
         * Marks the year option selected in the tapped panel and in its mirror, swapping each
         * check image, so both panels always show the same choice. It then stores the year SKU and
         * plan on the activity and immediately calls startPurchase with them and true, so a plan
         * tap both selects and starts a purchase.
         */
        private fun applyFirstOption(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            yearImage: ImageView,
            monthImage: ImageView,
            mirrorYearLayout: RelativeLayout,
            mirrorMonthLayout: RelativeLayout,
            mirrorYearImage: ImageView,
            mirrorMonthImage: ImageView,
            activity: GuideVip57Activity,
            yearSku: SkuEntity,
            view: View?
        ) {
            yearLayout.isSelected = true
            monthLayout.isSelected = false
            yearImage.setImageResource(R.drawable.vip5_select_icon)
            monthImage.setImageResource(R.mipmap.vip20_select_no_icon)
            mirrorYearLayout.isSelected = true
            mirrorMonthLayout.isSelected = false
            mirrorYearImage.setImageResource(R.drawable.vip5_select_icon)
            mirrorMonthImage.setImageResource(R.mipmap.vip20_select_no_icon)
            activity.sku = yearSku.sku
            activity.planId = yearSku.planId
            activity.startPurchase(activity.sku, activity.planId, true)
            trackViewOnClick(view)
        }

        /**
         * Month counterpart of applyFirstOption: it selects the month row in both panels, stores
         * planId and sku from monthSku, starts a purchase with them and reports the click. Both
         * fields are set before startPurchase reads them back, so the order between the two
         * assignments does not matter.
         */
        private fun applySecondOption(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            yearImage: ImageView,
            monthImage: ImageView,
            mirrorYearLayout: RelativeLayout,
            mirrorMonthLayout: RelativeLayout,
            mirrorYearImage: ImageView,
            mirrorMonthImage: ImageView,
            activity: GuideVip57Activity,
            monthSku: SkuEntity,
            view: View?
        ) {
            yearLayout.isSelected = false
            monthLayout.isSelected = true
            yearImage.setImageResource(R.mipmap.vip20_select_no_icon)
            monthImage.setImageResource(R.drawable.vip5_select_icon)
            mirrorYearLayout.isSelected = false
            mirrorMonthLayout.isSelected = true
            mirrorYearImage.setImageResource(R.mipmap.vip20_select_no_icon)
            mirrorMonthImage.setImageResource(R.drawable.vip5_select_icon)
            activity.planId = monthSku.planId
            activity.sku = monthSku.sku
            activity.startPurchase(activity.sku, activity.planId, true)
            trackViewOnClick(view)
        }

        /**
         * Same steps as applyFirstOption, with planId assigned before sku. The upper panel calls
         * it with its own views first and the bottom views as the mirror, so both panels end in
         * the same state whichever one is tapped.
         */
        private fun applyFirstOptionOrdered(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            yearImage: ImageView,
            monthImage: ImageView,
            mirrorYearLayout: RelativeLayout,
            mirrorMonthLayout: RelativeLayout,
            mirrorYearImage: ImageView,
            mirrorMonthImage: ImageView,
            activity: GuideVip57Activity,
            yearSku: SkuEntity,
            view: View?
        ) {
            yearLayout.isSelected = true
            monthLayout.isSelected = false
            yearImage.setImageResource(R.drawable.vip5_select_icon)
            monthImage.setImageResource(R.mipmap.vip20_select_no_icon)
            mirrorYearLayout.isSelected = true
            mirrorMonthLayout.isSelected = false
            mirrorYearImage.setImageResource(R.drawable.vip5_select_icon)
            mirrorMonthImage.setImageResource(R.mipmap.vip20_select_no_icon)
            activity.planId = yearSku.planId
            activity.sku = yearSku.sku
            activity.startPurchase(activity.sku, activity.planId, true)
            trackViewOnClick(view)
        }

        /**
         * Same steps as applySecondOption; it is called from the upper panel, whose views come
         * first while the bottom views act as the mirror.
         */
        private fun applySecondOptionOrdered(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            yearImage: ImageView,
            monthImage: ImageView,
            mirrorYearLayout: RelativeLayout,
            mirrorMonthLayout: RelativeLayout,
            mirrorYearImage: ImageView,
            mirrorMonthImage: ImageView,
            activity: GuideVip57Activity,
            monthSku: SkuEntity,
            view: View?
        ) {
            yearLayout.isSelected = false
            monthLayout.isSelected = true
            yearImage.setImageResource(R.mipmap.vip20_select_no_icon)
            monthImage.setImageResource(R.drawable.vip5_select_icon)
            mirrorYearLayout.isSelected = false
            mirrorMonthLayout.isSelected = true
            mirrorYearImage.setImageResource(R.mipmap.vip20_select_no_icon)
            mirrorMonthImage.setImageResource(R.drawable.vip5_select_icon)
            activity.planId = monthSku.planId
            activity.sku = monthSku.sku
            activity.startPurchase(activity.sku, activity.planId, true)
            trackViewOnClick(view)
        }

        /**
         * Toggles the snore clip. If its image is already selected, the shared player is stopped
         * and this row's bar goes back to 0. Otherwise this row is selected, the other row is
         * deselected and zeroed, and currentProgress is pointed at this bar before play starts, so
         * progress callbacks draw here. Example: tapping row 1 while row 2 plays leaves row 2
         * unselected at 0 and row 1 selected and filling.
         */
        private fun toggleSnorePlayback(
            image: ImageView,
            progress: RecordVoiceProgress,
            otherImage: ImageView,
            otherProgress: RecordVoiceProgress,
            activity: GuideVip57Activity,
            view: View?
        ) {
            if (image.isSelected) {
                PlayerManager.getInstance().stop()
                image.isSelected = false
                progress.setProgress(0f)
                trackViewOnClick(view)
                return
            }
            image.isSelected = true
            otherImage.isSelected = false
            otherProgress.setProgress(0f)
            activity.currentProgress = progress
            PlayerManager.getInstance().play(activity, "snore.mp3")
            trackViewOnClick(view)
        }

        /**
         * Dream-talk version of toggleSnorePlayback: the same select, stop and reset rules apply,
         * but it plays dream_talk.mp3. The other row is deselected before this one is selected,
         * which ends in the same state.
         */
        private fun toggleDreamTalkPlayback(
            image: ImageView,
            progress: RecordVoiceProgress,
            otherImage: ImageView,
            otherProgress: RecordVoiceProgress,
            activity: GuideVip57Activity,
            view: View?
        ) {
            if (image.isSelected) {
                PlayerManager.getInstance().stop()
                image.isSelected = false
                progress.setProgress(0f)
                trackViewOnClick(view)
                return
            }
            otherImage.isSelected = false
            image.isSelected = true
            otherProgress.setProgress(0f)
            activity.currentProgress = progress
            PlayerManager.getInstance().play(activity, "dream_talk.mp3")
            trackViewOnClick(view)
        }

        /**
         * The four link helpers come in two pairs that open the same string resource: two open
         * more_privacy_url and two open pay_privacy_url. Each reports the tap after opening the
         * link.
         */
        private fun openMorePrivacyPolicy(activity: GuideVip57Activity, view: View?) {
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
            trackViewOnClick(view)
        }

        private fun openPayPrivacyPolicy(activity: GuideVip57Activity, view: View?) {
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))
            trackViewOnClick(view)
        }

        private fun openMorePrivacy(activity: GuideVip57Activity, v: View?) {
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
            trackViewOnClick(v)
        }

        private fun openPayPrivacy(activity: GuideVip57Activity, v: View?) {
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))
            trackViewOnClick(v)
        }

        /**
         * Single route for click analytics. Every helper calls it after its own work, including
         * the early-return stop branch of the playback toggles.
         */
        private fun trackViewOnClick(view: View?) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both SKUs are read once here and captured by the plan listeners below, so later taps
        // reuse these objects.
        val yearSku = getYearSku()
        val monthSku = getMonthSku()
        playerView = findViewById(R.id.player_view)

        // Sets the video height to the screen width in pixels, for example 1080 on a
        // 1080-pixel-wide screen. The cast assumes the player view's parent is a RelativeLayout;
        // any other parent would throw ClassCastException.
        val screenWidth = resources.displayMetrics.widthPixels
        val playerLp = playerView.layoutParams as RelativeLayout.LayoutParams
        playerLp.height = screenWidth
        playerView.layoutParams = playerLp

        // The player is kept in exoPlayer so that onPause, onResume and onDestroy can control and
        // release it.
        val player = ExoPlayer.Builder(this).build()
        playerView.player = player

        // Builds an android.resource URI whose path is the numeric id of the raw video, so the
        // clip plays from the app package.
        val mediaItem = MediaItem.fromUri(
            Uri.Builder()
                .scheme(android.content.ContentResolver.SCHEME_ANDROID_RESOURCE)
                .path(R.raw.pay1_top_video_58.toString())
                .build()
        )

        player.setMediaItem(mediaItem)
        player.prepare()
        // Loops the clip without end and starts it as soon as preparation finishes; onPause and
        // onResume then pause and resume it.
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.playWhenReady = true
        exoPlayer = player

        val year = findViewById<TextView>(R.id.year)
        val ratio = findViewById<TextView>(R.id.ratio)

        StatusBarUtils.setStatusMargin(findViewById(R.id.title_bar))
        StatusBarUtils.setNavigationPadding(findViewById(R.id.bottom))

        // The event label joins "ab", the remote-config route value and "_57". For example, a
        // config value of 3 gives ab3_57.
        FirebaseEvent.sendShowSource(
            getContext(),
            "And_qu10_options2_click",
            "ab" + FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.goVipRoute) + "_57"
        )
        val yearPrice = findViewById<TextView>(R.id.year_price)
        val monthSlash = findViewById<TextView>(R.id.month_discount)
        val monthOrigin = findViewById<TextView>(R.id.month_original)
        // The month plan is the default selection. This matches the month rows marked selected in
        // both panels below, so a buy tap before any plan tap purchases the month SKU.
        val selectedSku = monthSku
        sku = selectedSku.sku
        planId = selectedSku.planId
        // Each VipManager call receives the SKU, its planId and a literal price text; the results
        // fill the upper panel's year row, year total, month price and crossed-out month reference
        // price.
        year.text = VipManager.getPeriodPrice(yearSku.sku, "", "$3.33", 12F, yearSku.planId)
        yearPrice.text = getString(R.string.total)+" "+VipManager.getPriceWithPeriod(yearSku.sku, "", "$39.99", yearSku.planId)
        monthSlash.text = VipManager.getPriceWithPeriod(monthSku.sku, "", "$9.99", monthSku.planId)
        monthOrigin.text = VipManager.getPriceWithPeriodDivided(monthSku.sku, "", "$19.99", 0.65F, monthSku.planId) + getString(R.string.vip_sku_month)
        // The OR keeps the view's existing paint flags and adds strikethrough.
        monthOrigin.paintFlags = monthOrigin.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // The row titles are built from a count followed by a localized unit string.
        findViewById<TextView>(R.id.title1).text = "12 " + getString(R.string.months) // 一年
        findViewById<TextView>(R.id.title2).text = "1 " + getString(R.string.month) // 一个月


        // Views of the upper plan panel; the bottom panel found below holds the same rows, and
        // every plan tap updates both.
        val avYearLayout = findViewById<RelativeLayout>(R.id.year_layout)
        val avMonthLayout = findViewById<RelativeLayout>(R.id.month_layout)
        val avMonthImage = findViewById<ImageView>(R.id.month_select_image)
        val avYearImage = findViewById<ImageView>(R.id.year_select_image)
        avMonthLayout.isSelected = true



        val bottomYear = findViewById<TextView>(R.id.bottom_year)
        val bottomRatio = findViewById<TextView>(R.id.bottom_ratio)
        val bottomYearPrice = findViewById<TextView>(R.id.bottom_year_price)
        val bottomMonthSlash = findViewById<TextView>(R.id.bottom_month_discount)
        val bottomMonthOrigin = findViewById<TextView>(R.id.bottom_month_original)

        bottomYear.text = VipManager.getPeriodPrice(yearSku.sku, "", "$3.33", 12F, yearSku.planId)
        bottomYearPrice.text =    VipManager.getPriceWithPeriod(yearSku.sku, "", "$39.99", yearSku.planId)
        bottomMonthSlash.text =  VipManager.getPriceWithPeriod(monthSku.sku, "", "$9.99", monthSku.planId)
        bottomMonthOrigin.text =  VipManager.getPriceWithPeriodMultiplied(monthSku.sku, "", "$119.98", 12F, monthSku.planId) + getString(R.string.vip20_title5)

        bottomYearPrice.text = getString(R.string.total)+" "+VipManager.getPriceWithPeriod(yearSku.sku, "", "$39.99", yearSku.planId)
        bottomMonthSlash.text = VipManager.getPriceWithPeriod(monthSku.sku, "", "$9.99", monthSku.planId)
        bottomMonthOrigin.text = VipManager.getPriceWithPeriodDivided(monthSku.sku, "", "$19.99", 0.65F, monthSku.planId) + getString(R.string.vip_sku_month)
        bottomMonthOrigin.paintFlags = monthOrigin.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        findViewById<TextView>(R.id.bottom_title1).text = "12 " + getString(R.string.months) // 一年
        findViewById<TextView>(R.id.bottom_title2).text = "1 " + getString(R.string.month) // 一个月

        val bottomYearLayout = findViewById<RelativeLayout>(R.id.bottom_year_layout)
        val bottomMonthLayout = findViewById<RelativeLayout>(R.id.bottom_month_layout)
        val bottomMonthImage = findViewById<ImageView>(R.id.bottom_month_select_image)
        val bottomYearImage = findViewById<ImageView>(R.id.bottom_year_select_image)
        // Preselects the bottom month row so that both panels agree with the month sku stored
        // above.
        bottomMonthLayout.isSelected = true

        // Taps in the bottom panel pass the bottom views first and the upper views as the mirror.
        bottomYearLayout.setOnClickListener {
            applyFirstOption(
                bottomYearLayout,
                bottomMonthLayout,
                bottomYearImage,
                bottomMonthImage,
                avYearLayout,
                avMonthLayout,
                avYearImage,
                avMonthImage,
                this,
                yearSku,
                it
            )
        }

        bottomMonthLayout.setOnClickListener {
            applySecondOption(
                bottomYearLayout,
                bottomMonthLayout,
                bottomYearImage,
                bottomMonthImage,
                avYearLayout,
                avMonthLayout,
                avYearImage,
                avMonthImage,
                this,
                monthSku,
                it
            )
        }

        // Taps in the upper panel reverse the roles: upper views first, bottom views as the
        // mirror.
        avYearLayout.setOnClickListener {
            applyFirstOptionOrdered(
                avYearLayout,
                avMonthLayout,
                avYearImage,
                avMonthImage,
                bottomYearLayout,
                bottomMonthLayout,
                bottomYearImage,
                bottomMonthImage,
                this,
                yearSku,
                it
            )
        }

        avMonthLayout.setOnClickListener {
            applySecondOptionOrdered(
                avYearLayout,
                avMonthLayout,
                avYearImage,
                avMonthImage,
                bottomYearLayout,
                bottomMonthLayout,
                bottomYearImage,
                bottomMonthImage,
                this,
                monthSku,
                it
            )
        }

        findViewById<View>(R.id.buy_container).setOnClickListener(this)

        val vipMusicRecycler = findViewById<RecyclerView>(R.id.recycler)
        // A two-column grid of four image URLs. The adapter pairs each URL with the title at the
        // same position, so both lists hold four entries.
        vipMusicRecycler.layoutManager = GridLayoutManager(this, 2)
        val urls: MutableList<String> = ArrayList()
        urls.add("https://assets.example/sm/img_1.png")
        urls.add("https://assets.example/sm/img_2.png")
        urls.add("https://assets.example/sm/img_3.png")
        urls.add("https://assets.example/sm/img_4.png")
        vipMusicRecycler.adapter = VipMusicAdapter(urls)

        // The two audio rows. Each row's handler receives its own image and bar plus the other
        // row's, so starting one row resets the other.
        val progressView1 = findViewById<RecordVoiceProgress>(R.id.progress_view1)
        val progressView2 = findViewById<RecordVoiceProgress>(R.id.progress_view2)
        val imageview1 = findViewById<ImageView>(R.id.player_image1)
        val imageview2 = findViewById<ImageView>(R.id.player_image2)

        findViewById<View>(R.id.audio_layout1).setOnClickListener {
            toggleSnorePlayback(
                imageview1,
                progressView1,
                imageview2,
                progressView2,
                this,
                it
            )
        }

        findViewById<View>(R.id.audio_layout2).setOnClickListener {
            toggleDreamTalkPlayback(
                imageview2,
                progressView2,
                imageview1,
                progressView1,
                this,
                it
            )
        }

        // Registers the progress listener on the singleton. onDestroy removes it, so the singleton
        // stops calling back into this destroyed activity.
        PlayerManager.getInstance().listeners.add(playListener)

        val payPolicy = findViewById<TextView>(R.id.pay_policy)
        // Assigning paint.flags replaces every existing paint flag with underline alone, unlike
        // the OR used for strikethrough above.
        payPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val payPolicy2 = findViewById<TextView>(R.id.pay_policy2)
        payPolicy2.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        // Both pay-policy links open the pay privacy URL; the two privacy-policy links below open
        // the more-privacy URL.
        payPolicy.setOnClickListener { openPayPrivacyPolicy(this, it) }
        payPolicy2.setOnClickListener { openPayPrivacy(this, it) }

        val payPrivacyPolicy = findViewById<TextView>(R.id.pay_privacy_policy)
        payPrivacyPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val payPrivacyPolicy2 = findViewById<TextView>(R.id.pay_privacy_policy2)
        payPrivacyPolicy2.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        payPrivacyPolicy.setOnClickListener { openMorePrivacyPolicy(this, it) }
        payPrivacyPolicy2.setOnClickListener { openMorePrivacy(this, it) }
    }

    /**
     * Grid adapter for the music images. BaseQuickAdapter gets a mutable copy of the URL list, and
     * titles supplies the caption for each position.
     */
    class VipMusicAdapter(data: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.main_vip_music_layout, data.toMutableList()
        ) {
        // 多个示例名称
        var titles: List<String> = listOf(
            "Nature Sound", "Moderate Rain", "Wheat Field", "Peaceful Countryside"
        )

        /**
         * Binds one grid cell by loading its image and then setting the visibility of the cell's
         * views and its caption.
         */
        override fun convert(
            holder: BaseViewHolder,
            item: String
        ) {
            // An image is loaded only while the image view has no tag; nothing in this adapter
            // sets one.
            if (holder.getView<View>(R.id.image).getTag() == null) {
                try {
                    // The bitmap is center-cropped and then given corners rounded by 10 dp
                    // converted to pixels; the placeholder shows while the URL loads.
                    Glide.with(context)
                        .asBitmap()
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation(
                                    CenterCrop(), RoundedCornersTransform(
                                        DensityUtils.dpToPx(
                                            context,
                                            10f
                                        )
                                    )
                                )
                            )
                        )
                        .placeholder(R.drawable.music_default_bg)
                        .load(item)
                        .into(holder.getView<ImageView>(R.id.image))
                } catch (e: Exception) {
                    // If building the first request throws, the same request is retried without
                    // the placeholder, and the stack trace is printed.
                    Glide.with(context)
                        .asBitmap()
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation(
                                    CenterCrop(), RoundedCornersTransform(
                                        DensityUtils.dpToPx(
                                            context,
                                            10f
                                        )
                                    )
                                )
                            )
                        )
                        .load(item)
                        .into(holder.getView<ImageView>(R.id.image))
                    e.printStackTrace()
                }
            }
            // Visibility is set on every bind because recycled holders may carry state from an
            // earlier position.
            holder.setVisible(R.id.title, true)
            holder.setVisible(R.id.content_new, false)
            holder.setVisible(R.id.frame, true)
            // Indexes titles by layout position, so titles must have at least as many entries as
            // the adapter has items.
            holder.setText(R.id.title, titles.get(holder.layoutPosition))
        }
    }

    /**
     * The progress bar of the clip started most recently; it stays null until the first play, and
     * the listener below then does nothing.
     */
    var currentProgress: RecordVoiceProgress? = null
    /**
     * Receives callbacks from the shared PlayerManager and draws them only on currentProgress.
     */
    private val playListener: PlayerManager.PlayListener = object : PlayerManager.PlayListener {
        // The maximum is set to the clip length before the progress value. For example, progress
        // 1500 with length 3000 shows the bar half full.
        override fun onProgress(progress: Int, length: Int) {
            if (currentProgress != null) {
                currentProgress?.setMax(length.toFloat())
                currentProgress?.setProgress(progress.toFloat())
            }
        }

        // When a clip finishes, its bar is reset to 0; the image selection state is left
        // unchanged.
        override fun onComplete() {
            if (currentProgress != null) {
                currentProgress?.setProgress(0f)
            }
        }

        // An external stop also zeroes the bar currently being drawn.
        override fun stop() {
            if (currentProgress != null) {
                currentProgress?.setProgress(0f)
            }
        }
    }

    /**
     * Unregisters the listener before releasing the shared player, then releases the video player
     * built in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        PlayerManager.getInstance().listeners.remove(playListener)
        PlayerManager.getInstance().release()
        exoPlayer?.release()
    }

    /**
     * Pauses the looping header video while the screen is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        exoPlayer?.pause()
    }

    /**
     * Resumes the header video. This also covers the first resume after onCreate, when
     * playWhenReady is already true.
     */
    override fun onResume() {
        super.onResume()
        exoPlayer?.play()
    }
}
