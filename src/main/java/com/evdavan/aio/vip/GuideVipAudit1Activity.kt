/*
 * Shows a subscription offer screen with two matching year/month plan pickers, a grid of music
 * cards and two audio samples. onCreate fills the prices from the year and month SkuEntity
 * objects, makes the month plan the default choice and wires every click. Each plan tap updates
 * both pickers together, stores the chosen sku and planId on the activity and calls startPurchase.
 * The buy button buys whatever sku and planId are stored at that moment. The two audio toggles
 * share one PlayerManager singleton and point the progressView field at the bar that should follow
 * playback, which playbackListener then drives until onDestroy detaches it and releases the
 * player.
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
import app.common.ContextUtil
import app.common.DensityUtils
import util.glide.constants.StringConstants
import util.FirebaseEvent
import util.FirebaseUtil
import util.StatusBarUtils
import util.glide.RoundedCornersTransform

/**
 * Extends the shared audit activity by filling in its layout, tag and main-screen launch hooks.
 * sku and planId are inherited properties that every plan click writes and the buy button reads.
 */
class GuideVipAudit1Activity : GuideVipAuditCommonActivity(), View.OnClickListener {

    /**
     * Progress bar currently bound to playback. It is null until the first audio tap, and each
     * toggle reassigns it so only one bar follows the player. It is public because the companion
     * toggles set it.
     */
    var progressView: RecordVoiceProgress? = null
    /**
     * Guards openMainActivity so the main screen is launched at most once per instance of this
     * activity.
     */
    private var mainOpened = false

    /**
     * Registered with the shared PlayerManager in onCreate and removed in onDestroy. Every
     * callback writes to whatever progressView points at, and the safe call makes them no-ops
     * before any sample has been tapped.
     */
    private val playbackListener = object : PlayerManager.PlayListener {
        override fun onStart() {
            progressView?.setProgress(0f)
        }

        // Resets max on every tick before setting the position. For example, position 3000 and
        // duration 12000 give max 12000f and progress 3000f, so the bar follows whichever clip is
        // playing even when the two samples differ in length.
        override fun onProgress(position: Int, duration: Int) {
            progressView?.apply {
                max = duration.toFloat()
                setProgress(position.toFloat())
            }
        }

        override fun stop() {
            progressView?.setProgress(0f)
        }
    }

    /**
     * Second and later calls return at once. The source name is passed on only when it is
     * non-empty, so MainActivity receives either a bundle holding extra_activity_from or an empty
     * bundle.
     */
    override fun openMainActivity() {
        if (mainOpened) {
            return
        }
        mainOpened = true
        val bundle = Bundle()
        if (!TextUtils.isEmpty(fromActivity)) {
            bundle.putString("extra_activity_from", fromActivity)
        }
        ContextUtil.startActivityWithBundle(getContext(), MainActivity::class.java, bundle)
    }

    override fun getContentViewLayoutRes(): Int = R.layout.activity_guide_audit1

    override fun enableNavigationMode(): Boolean = false

    override fun getAuditTag(): String = "audit1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both entities are read once here and captured by the click lambdas below, so later plan
        // taps use these same objects.
        val yearSkuEntity = getYearSkuEntity()
        val monthSkuEntity = getMonthSkuEntity()
        val year = findViewById<TextView>(R.id.year)

        StatusBarUtils.setStatusMargin(findViewById<View>(R.id.title_bar))
        StatusBarUtils.setNavigationPadding(findViewById<View>(R.id.bottom))

        // The label joins "ab", the remote config value for goVipRoute and "_audit1". A config
        // value of 2 gives ab2_audit1.
        FirebaseEvent.sendShowSource(
            getContext(),
            "And_qu10_options2_click",
            "ab" + FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.goVipRoute) + "_audit1"
        )
        val monthDiscount = findViewById<TextView>(R.id.month_discount)
        val monthOriginal = findViewById<TextView>(R.id.month_original)
        // The year badge is hidden on this screen; the bottom picker hides its own copy further
        // down.
        findViewById<View>(R.id.year_audit).visibility = View.GONE

        // Month is the default plan. These fields are what onClick buys until a year tap replaces
        // them, which matches the month card marked selected below.
        sku = monthSkuEntity.sku
        planId = monthSkuEntity.planId
        year.text = VipManager.getPriceWithPeriod(
            yearSkuEntity.sku,
            "",
            "$39.99",
            yearSkuEntity.planId
        )
        monthDiscount.text = VipManager.getPriceWithPeriod(
            monthSkuEntity.sku,
            "",
            "$9.99",
            monthSkuEntity.planId
        )
        // Built by VipManager from the month sku with the factor 0.65, then suffixed with the
        // per-month label. It is shown struck through next to the discounted month price.
        val monthPrice = VipManager.getPriceWithPeriodDivided(
            monthSkuEntity.sku,
            "",
            "$19.99",
            0.65f,
            monthSkuEntity.planId
        ) + getString(R.string.vip_sku_month)
        monthOriginal.text = monthPrice
        // Or-ing keeps the label's existing paint flags and adds strike-through on top.
        monthOriginal.paintFlags = monthOriginal.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        findViewById<TextView>(R.id.year_month).setText(R.string.vip_sku_year)
        val title1 = findViewById<TextView>(R.id.title1)
        // Plan titles are a literal count followed by the localized month word, giving for example
        // "12 months" and "1 month".
        title1.text = "12 " + getString(R.string.months)
        val title2 = findViewById<TextView>(R.id.title2)
        title2.text = "1 " + getString(R.string.month)
        val yearLayout = findViewById<RelativeLayout>(R.id.year_layout)
        val monthLayout = findViewById<RelativeLayout>(R.id.month_layout)
        val monthImage = findViewById<ImageView>(R.id.month_select_image)
        val yearImage = findViewById<ImageView>(R.id.year_select_image)
        // Only the selected state is set for the initial month choice. The check icons stay as the
        // layout defines them until a tap swaps them.
        monthLayout.setSelected(true)

        val bottomYear = findViewById<TextView>(R.id.bottom_year)
        val bottomMonthDiscount = findViewById<TextView>(R.id.bottom_month_discount)
        val bottomMonthOriginal = findViewById<TextView>(R.id.bottom_month_original)
        // The bottom picker repeats the top one, so the same choice is visible at either end of
        // the screen.
        bottomYear.text = VipManager.getPriceWithPeriod(
            yearSkuEntity.sku,
            "",
            "$39.99",
            yearSkuEntity.planId
        )
        bottomMonthDiscount.text = VipManager.getPriceWithPeriod(
            monthSkuEntity.sku,
            "",
            "$9.99",
            monthSkuEntity.planId
        )
        bottomMonthOriginal.text = VipManager.getPriceWithPeriodMultiplied(
            monthSkuEntity.sku,
            "",
            "$119.98",
            12f,
            monthSkuEntity.planId
        ) + getString(R.string.vip20_title5)

        val bottomYearAudit = findViewById<View>(R.id.bottom_year_audit)
        bottomYearAudit.visibility = View.GONE

        findViewById<TextView>(R.id.bottom_year_month).setText(R.string.vip_sku_year)
        bottomMonthDiscount.text = VipManager.getPriceWithPeriod(
            monthSkuEntity.sku,
            "",
            "$9.99",
            monthSkuEntity.planId
        )
        // This assignment replaces the multiplied price set just above, so the bottom
        // struck-through label ends with the same divided per-month text as the top one.
        bottomMonthOriginal.text = VipManager.getPriceWithPeriodDivided(
            monthSkuEntity.sku,
            StringConstants.emptyString,
            "$19.99",
            0.65f,
            monthSkuEntity.planId
        ) + getString(R.string.vip_sku_month)
        // Takes the top label's paint flags with strike-through added, so both original prices are
        // drawn struck through.
        bottomMonthOriginal.paintFlags = monthOriginal.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        val bottomTitle1 = findViewById<TextView>(R.id.bottom_title1)
        bottomTitle1.text = "12 " + getString(R.string.months)
        val bottomTitle2 = findViewById<TextView>(R.id.bottom_title2)
        bottomTitle2.text = "1 " + getString(R.string.month)
        val bottomYearLayout = findViewById<RelativeLayout>(R.id.bottom_year_layout)
        val bottomMonthLayout = findViewById<RelativeLayout>(R.id.bottom_month_layout)
        val bottomMonthImage = findViewById<ImageView>(R.id.bottom_month_select_image)
        val bottomYearImage = findViewById<ImageView>(R.id.bottom_year_select_image)
        bottomMonthLayout.setSelected(true)

        // The bottom views go in the first four slots and the top views in the next four. The
        // selection helpers set both groups the same way, so this swapped order reaches the same
        // state as a top tap.
        bottomYearLayout.setOnClickListener { view ->
            selectYearPlanBottom(
                bottomYearLayout,
                bottomMonthLayout,
                bottomYearImage,
                bottomMonthImage,
                yearLayout,
                monthLayout,
                yearImage,
                monthImage,
                this,
                yearSkuEntity,
                view
            )
        }
        val bottomMonthClickListener = View.OnClickListener { view ->
            selectMonthPlanBottom(
                bottomYearLayout,
                bottomMonthLayout,
                bottomYearImage,
                bottomMonthImage,
                yearLayout,
                monthLayout,
                yearImage,
                monthImage,
                this,
                monthSkuEntity,
                view
            )
        }
        bottomMonthLayout.setOnClickListener(bottomMonthClickListener)
        // Top year taps go through applyTopYearSelection and bottom year taps through
        // applyYearSelection. Both end in the same selection state and the same stored plan.
        yearLayout.setOnClickListener { view ->
            selectYearPlan(
                yearLayout,
                monthLayout,
                yearImage,
                monthImage,
                bottomYearLayout,
                bottomMonthLayout,
                bottomYearImage,
                bottomMonthImage,
                this,
                yearSkuEntity,
                view
            )
        }
        monthLayout.setOnClickListener { view ->
            selectMonthPlan(
                yearLayout,
                monthLayout,
                yearImage,
                monthImage,
                bottomYearLayout,
                bottomMonthLayout,
                bottomYearImage,
                bottomMonthImage,
                this,
                monthSkuEntity,
                view
            )
        }
        // Only the buy container uses the activity itself as listener, so onClick handles that one
        // view.
        findViewById<View>(R.id.buy_container).setOnClickListener(this)

        val recycler = findViewById<RecyclerView>(R.id.recycler)
        // Two columns, so the four entries form two rows.
        recycler.layoutManager = GridLayoutManager(this, 2)
        val arrayList = ArrayList<String>()
        arrayList.add("https://cdn.example/sm/img_1@3x.png")
        arrayList.add("https://cdn.example/sm/img_2@3x.png")
        arrayList.add("https://cdn.example/sm/img_3@3x.png")
        arrayList.add("https://cdn.example/sm/img_4@3x.png")
        // Each URL is paired by position with a title inside the adapter, so this list and
        // VipMusicAdapter.titles must keep the same length and order.
        recycler.adapter = VipMusicAdapter(arrayList)

        val progressViewFirst = findViewById<RecordVoiceProgress>(R.id.progress_view1)
        val progressViewSecond = findViewById<RecordVoiceProgress>(R.id.progress_view2)
        val playerImageFirst = findViewById<ImageView>(R.id.player_image1)
        val playerImageSecond = findViewById<ImageView>(R.id.player_image2)
        // Each sample passes its own views first and the other sample's second, so starting one
        // deselects and resets the other.
        findViewById<View>(R.id.audio_layout1).setOnClickListener { view ->
            toggleSnoreAudio(
                playerImageFirst,
                progressViewFirst,
                playerImageSecond,
                progressViewSecond,
                this,
                view
            )
        }
        findViewById<View>(R.id.audio_layout2).setOnClickListener { view ->
            toggleDreamTalkAudio(
                playerImageSecond,
                progressViewSecond,
                playerImageFirst,
                progressViewFirst,
                this,
                view
            )
        }
        // Added once per onCreate and removed in onDestroy. PlayerManager is shared, so a listener
        // left registered would keep calling into this screen after it is gone.
        PlayerManager.getInstance().listeners.add(playbackListener)

        val payPolicy = findViewById<TextView>(R.id.pay_policy)
        payPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val payPolicy2 = findViewById<TextView>(R.id.pay_policy2)
        payPolicy2.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Both pay-policy links open the same pay privacy URL, one directly and one through
        // onPayPrivacyClick.
        payPolicy.setOnClickListener { view -> openPayPrivacyPage(this, view) }
        payPolicy2.setOnClickListener { view -> onPayPrivacyClick(this, view) }

        val payPrivacyPolicy = findViewById<TextView>(R.id.pay_privacy_policy)
        payPrivacyPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val payPrivacyPolicy2 = findViewById<TextView>(R.id.pay_privacy_policy2)
        payPrivacyPolicy2.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Both privacy links open the more-privacy URL, because onMorePrivacyClick and
        // onSecondMorePrivacyClick call the same helper.
        payPrivacyPolicy.setOnClickListener { view -> onMorePrivacyClick(this, view) }
        payPrivacyPolicy2.setOnClickListener { view -> onSecondMorePrivacyClick(this, view) }
    }

    /**
     * Buys whichever plan the last tap stored, or the month plan if no tap has happened. Unlike
     * the plan taps, it calls startPurchase with two arguments.
     */
    override fun onClick(view: View) {
        startPurchase(sku, planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached first so the shared player holds no callback into this activity, then the
        // player is released.
        PlayerManager.getInstance().listeners.remove(playbackListener)
        PlayerManager.getInstance().release()
    }

    /**
     * Copies the passed list with toMutableList, so later changes to the caller's list do not
     * reach the adapter. Each cell loads one image URL and shows the title at the same position.
     */
    class VipMusicAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.main_vip_music_layout, data.toMutableList()) {
        /**
         * Indexed by layoutPosition in convert: position 0 shows Release and position 3 shows
         * Rain.
         */
        var titles: List<String> = listOf("Release", "Rain Night", "Night", "Rain")

        override fun convert(helper: BaseViewHolder, item: String) {
            // Loads the image only while the image view carries no tag.
            if (helper.getView<View>(R.id.image).tag == null) {
                try {
                    // Center-crops the bitmap first, then rounds its corners by 10dp converted to
                    // pixels for the device density.
                    Glide.with(context).asBitmap()
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation(
                                    CenterCrop(),
                                    RoundedCornersTransform(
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
                        .into(helper.getView<ImageView>(R.id.image))
                } catch (e: Exception) {
                    // Retry without the placeholder
                    Glide.with(context).asBitmap()
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation(
                                    CenterCrop(),
                                    RoundedCornersTransform(
                                        DensityUtils.dpToPx(
                                            context,
                                            10f
                                        )
                                    )
                                )
                            )
                        )
                        .load(item)
                        .into(helper.getView<ImageView>(R.id.image))
                    // The stack trace is printed after the second load has been issued, so the
                    // cell still gets an image request.
                    e.printStackTrace()
                }
            }
            // The title is made visible and set on every bind, including binds that skip the image
            // load.
            helper.setVisible(R.id.title, true)
            helper.setText(R.id.title, titles.get(helper.layoutPosition))
        }
    }

    companion object {
        /**
         * Marks the year plan in both pickers, stores its sku and planId on the activity, calls
         * startPurchase with true as third argument and records the click. Bottom year taps use
         * this helper.
         */
        private fun applyYearSelection(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            yearImage: ImageView,
            monthImage: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYearImage: ImageView,
            bottomMonthImage: ImageView,
            activity: GuideVipAudit1Activity,
            yearSkuEntity: SkuEntity,
            view: View
        ) {
            yearLayout.setSelected(true)
            monthLayout.setSelected(false)
            yearImage.setImageResource(R.drawable.vip5_select_icon)
            monthImage.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomYearLayout.setSelected(true)
            bottomMonthLayout.setSelected(false)
            bottomYearImage.setImageResource(R.drawable.vip5_select_icon)
            bottomMonthImage.setImageResource(R.mipmap.vip20_select_no_icon)
            activity.sku = yearSkuEntity.sku
            activity.planId = yearSkuEntity.planId
            // The purchase call follows right after the stored plan changes, so each plan tap
            // reaches startPurchase without the buy button being pressed.
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Same steps and end state as applyYearSelection; only planId is stored before sku. Top
         * year taps use this helper.
         */
        private fun applyTopYearSelection(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            yearImage: ImageView,
            monthImage: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYearImage: ImageView,
            bottomMonthImage: ImageView,
            activity: GuideVipAudit1Activity,
            yearSkuEntity: SkuEntity,
            view: View
        ) {
            yearLayout.setSelected(true)
            monthLayout.setSelected(false)
            yearImage.setImageResource(R.drawable.vip5_select_icon)
            monthImage.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomYearLayout.setSelected(true)
            bottomMonthLayout.setSelected(false)
            bottomYearImage.setImageResource(R.drawable.vip5_select_icon)
            bottomMonthImage.setImageResource(R.mipmap.vip20_select_no_icon)
            activity.planId = yearSkuEntity.planId
            activity.sku = yearSkuEntity.sku
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Mirror of the year helpers for the month plan, shared by top and bottom month taps.
         */
        private fun applyMonthSelection(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            yearImage: ImageView,
            monthImage: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYearImage: ImageView,
            bottomMonthImage: ImageView,
            activity: GuideVipAudit1Activity,
            monthSkuEntity: SkuEntity,
            view: View
        ) {
            yearLayout.setSelected(false)
            monthLayout.setSelected(true)
            yearImage.setImageResource(R.mipmap.vip20_select_no_icon)
            monthImage.setImageResource(R.drawable.vip5_select_icon)
            bottomYearLayout.setSelected(false)
            bottomMonthLayout.setSelected(true)
            bottomYearImage.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomMonthImage.setImageResource(R.drawable.vip5_select_icon)
            activity.planId = monthSkuEntity.planId
            activity.sku = monthSkuEntity.sku
            activity.startPurchase(activity.sku, activity.planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Toggles the snore sample. A tap on the playing sample stops the player and zeroes its
         * bar. Otherwise it selects this sample, deselects and zeroes the other, and rebinds
         * activity.progressView before play so playbackListener's callbacks land on this bar.
         */
        private fun applySnoreAudioToggle(
            playerImage: ImageView,
            progressView: RecordVoiceProgress,
            otherPlayerImage: ImageView,
            otherProgressView: RecordVoiceProgress,
            activity: GuideVipAudit1Activity,
            view: View
        ) {
            // isSelected on the play image serves as this sample's playing flag.
            if (playerImage.isSelected) {
                PlayerManager.getInstance().stop()
                playerImage.setSelected(false)
                progressView.setProgress(0f)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return
            }
            playerImage.setSelected(true)
            otherPlayerImage.setSelected(false)
            otherProgressView.setProgress(0f)
            activity.progressView = progressView
            PlayerManager.getInstance().play(activity, "snore.mp3")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Same flow as the snore toggle but with dream_talk.mp3. Only the order of the two
         * setSelected calls differs, which leaves the same end state.
         */
        private fun applyDreamTalkAudioToggle(
            playerImage: ImageView,
            progressView: RecordVoiceProgress,
            otherPlayerImage: ImageView,
            otherProgressView: RecordVoiceProgress,
            activity: GuideVipAudit1Activity,
            view: View
        ) {
            if (playerImage.isSelected) {
                PlayerManager.getInstance().stop()
                playerImage.setSelected(false)
                progressView.setProgress(0f)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return
            }
            otherPlayerImage.setSelected(false)
            playerImage.setSelected(true)
            otherProgressView.setProgress(0f)
            activity.progressView = progressView
            PlayerManager.getInstance().play(activity, "dream_talk.mp3")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Opens the URL from the pay_privacy_url string resource, then records the click.
         */
        private fun openPayPrivacyPage(activity: GuideVipAudit1Activity, view: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Opens the URL from the more_privacy_url string resource, then records the click.
         */
        private fun openMorePrivacyPage(activity: GuideVipAudit1Activity, view: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Public entry for bottom year taps; it forwards every argument unchanged to
         * applyYearSelection.
         */
        @JvmStatic
        fun selectYearPlanBottom(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            yearImage: ImageView,
            monthImage: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYearImage: ImageView,
            bottomMonthImage: ImageView,
            activity: GuideVipAudit1Activity,
            yearSkuEntity: SkuEntity,
            view: View
        ) {
            applyYearSelection(
                yearLayout,
                monthLayout,
                yearImage,
                monthImage,
                bottomYearLayout,
                bottomMonthLayout,
                bottomYearImage,
                bottomMonthImage,
                activity,
                yearSkuEntity,
                view
            )
        }

        /**
         * Public entry for bottom month taps; it forwards to applyMonthSelection.
         */
        @JvmStatic
        fun selectMonthPlanBottom(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            yearImage: ImageView,
            monthImage: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYearImage: ImageView,
            bottomMonthImage: ImageView,
            activity: GuideVipAudit1Activity,
            monthSkuEntity: SkuEntity,
            view: View
        ) {
            applyMonthSelection(
                yearLayout,
                monthLayout,
                yearImage,
                monthImage,
                bottomYearLayout,
                bottomMonthLayout,
                bottomYearImage,
                bottomMonthImage,
                activity,
                monthSkuEntity,
                view
            )
        }

        /**
         * Public entry for top year taps; it forwards to applyTopYearSelection.
         */
        @JvmStatic
        fun selectYearPlan(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            yearImage: ImageView,
            monthImage: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYearImage: ImageView,
            bottomMonthImage: ImageView,
            activity: GuideVipAudit1Activity,
            yearSkuEntity: SkuEntity,
            view: View
        ) {
            applyTopYearSelection(
                yearLayout,
                monthLayout,
                yearImage,
                monthImage,
                bottomYearLayout,
                bottomMonthLayout,
                bottomYearImage,
                bottomMonthImage,
                activity,
                yearSkuEntity,
                view
            )
        }

        /**
         * Public entry for top month taps; it forwards to the same applyMonthSelection as the
         * bottom picker.
         */
        @JvmStatic
        fun selectMonthPlan(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            yearImage: ImageView,
            monthImage: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYearImage: ImageView,
            bottomMonthImage: ImageView,
            activity: GuideVipAudit1Activity,
            monthSkuEntity: SkuEntity,
            view: View
        ) {
            applyMonthSelection(
                yearLayout,
                monthLayout,
                yearImage,
                monthImage,
                bottomYearLayout,
                bottomMonthLayout,
                bottomYearImage,
                bottomMonthImage,
                activity,
                monthSkuEntity,
                view
            )
        }

        /**
         * Public entry for the first sample's click; it forwards to applySnoreAudioToggle.
         */
        @JvmStatic
        fun toggleSnoreAudio(
            playerImage: ImageView,
            progressView: RecordVoiceProgress,
            otherPlayerImage: ImageView,
            otherProgressView: RecordVoiceProgress,
            activity: GuideVipAudit1Activity,
            view: View
        ) {
            applySnoreAudioToggle(
                playerImage,
                progressView,
                otherPlayerImage,
                otherProgressView,
                activity,
                view
            )
        }

        /**
         * Public entry for the second sample's click; it forwards to applyDreamTalkAudioToggle.
         */
        @JvmStatic
        fun toggleDreamTalkAudio(
            playerImage: ImageView,
            progressView: RecordVoiceProgress,
            otherPlayerImage: ImageView,
            otherProgressView: RecordVoiceProgress,
            activity: GuideVipAudit1Activity,
            view: View
        ) {
            applyDreamTalkAudioToggle(
                playerImage,
                progressView,
                otherPlayerImage,
                otherProgressView,
                activity,
                view
            )
        }

        /**
         * Click entry for the second pay-policy link; it opens the same page as the first.
         */
        @JvmStatic
        fun onPayPrivacyClick(activity: GuideVipAudit1Activity, view: View) {
            openPayPrivacyPage(activity, view)
        }

        /**
         * Click entry for the first more-privacy link.
         */
        @JvmStatic
        fun onMorePrivacyClick(activity: GuideVipAudit1Activity, view: View) {
            openMorePrivacyPage(activity, view)
        }

        /**
         * Click entry for the second more-privacy link; it opens the same page as
         * onMorePrivacyClick.
         */
        @JvmStatic
        fun onSecondMorePrivacyClick(activity: GuideVipAudit1Activity, view: View) {
            openMorePrivacyPage(activity, view)
        }
    }
}
