/*
 * Shows a subscription offer screen with yearly and monthly plans, two sample sound clips and
 * policy links, built on GuideVipCommonActivity, to which it supplies fixed channel, scene, page
 * and source values. onCreate reads the "old" and "ver" extras and fills two mirrored plan
 * pickers, a top set and a bottom set, with VipManager prices. It then wires listener classes that
 * keep both pickers in the same state and write the chosen plan to planId, which either buy button
 * passes to startPurchase. A PlayerManager listener, registered in onCreate and removed in
 * onDestroy, moves whichever progress bar progressSelect points at. onBack and navigateToMain
 * choose where the user goes on exit, each guarded by a flag.
 */
package com.evdavan.aio.vip

import android.content.Intent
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
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.evdavan.aio.R
import com.evdavan.aio.activity.MainActivity
import com.evdavan.control.play.PlayerManager
import com.evdavan.view.widget.RecordVoiceProgress
import app.common.DensityUtils
import app.common.ContextUtil
import util.Constant
import util.SPUtils
import util.FirebaseUtil
import com.evdavan.aio.vip.again_vip_dialog.RetainOldPayCloseVipActivity
import util.glide.RoundedCornersTransform

/**
 * The activity is itself the click listener only for the two buy buttons; every other clickable
 * view gets its own small listener class that holds the views it changes and a reference back to
 * this activity.
 */
class GuideVipAuditOldActivity : GuideVipCommonActivity(), View.OnClickListener {

    /**
     * Taken from the boolean "old" intent extra in onCreate, false when the extra is absent.
     */
    private var old = false

    /**
     * Set by every branch of onBack, so the first back press picks a destination and any later one
     * goes straight to the main screen and finishes.
     */
    private var isShowDialog = false

    /**
     * Becomes true the first time navigateToMain runs and is never reset, which blocks a second
     * launch of MainActivity from this instance.
     */
    private var startMain = false

    /**
     * Holds "g0" unless the "ver" extra is present; getSourcePage and getPurchaseType put it after
     * "repay1|", giving "repay1|g0" by default.
     */
    private var ver = "g0"

    protected override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_guide_audit
    }

    override fun getVersion(): String {
        return "reguide"
    }

    override fun getPayChannel(): String {
        return "20006"
    }

    override fun getPayScene(): String {
        return "30006"
    }

    override fun getPageName(): String {
        return "Guide_Special_btnSubscrib"
    }

    /**
     * The value is built on every call, so it reflects ver as set in onCreate, not the value at
     * construction.
     */
    override fun getSourcePage(): String {
        return "repay1|$ver"
    }

    override fun getPurchaseType(): String {
        return "repay1|$ver"
    }

    /**
     * The extras are read before super.onCreate, so ver already holds its final value if the base
     * class calls getSourcePage or getPurchaseType during its own creation.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        old = intent.getBooleanExtra("old", false)
        val stringExtra = intent.getStringExtra("ver")
        if (stringExtra != null) {
            ver = stringExtra
        }
        super.onCreate(savedInstanceState)
        // sku and planId are set after super.onCreate, so code in the base class that runs during
        // super.onCreate does not see these values.
        sku = "2023_all"
        val layoutTitleText = findViewById<TextView>(R.id.image_title)
        val yearText = findViewById<TextView>(R.id.year)
        val ratioText = findViewById<TextView>(R.id.ratio)
        val originalYearText = findViewById<TextView>(R.id.year_original)
        val cancelPriceText = findViewById<TextView>(R.id.year_price)
        // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the text's existing paint flags and adds the
        // strike-through line.
        originalYearText.setPaintFlags(originalYearText.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        val monthDiscountText = findViewById<TextView>(R.id.month_discount)
        val originalMonthDiscountText = findViewById<TextView>(R.id.month_original)
        // The yearly plan is the default, matching the yearly layouts that are marked selected
        // further down; a click on a monthly layout changes it to "month".
        planId = "yearly-plan"
        val price = VipManager
        // The price lookups use the same sku and the plan ids "yearly-plan" and "month", the same
        // two ids the click listeners write into planId, so each price shown belongs to the plan
        // that would be bought.
        yearText.setText(price.getPriceWithPeriod(sku, "", "$39.33", "yearly-plan"))
        val text = yearText.getText()
        val sb = StringBuilder()
        sb.append("DEBUG:: year.text=")
        sb.append(text)
        findViewById<TextView>(R.id.year_month).setText(R.string.vip_sku_year)
        originalYearText.setVisibility(View.GONE)
        findViewById<View>(R.id.year_tips).setVisibility(View.GONE)
        cancelPriceText.setText(R.string.vip_year_cancel_title_no)
        monthDiscountText.setText(price.getPriceWithPeriod(sku, "", "$9.99", "month"))
        val yearlyLayoutContent: RelativeLayout = findViewById(R.id.year_layout)
        val monthLayoutContent: RelativeLayout = findViewById(R.id.month_layout)
        val monthImageContentAtStart: ImageView = findViewById<ImageView>(R.id.month_select_image)
        val yearImageContentAtStart: ImageView = findViewById<ImageView>(R.id.year_select_image)
        // The top picker starts with its yearly row selected, and the bottom one is marked the
        // same way below, so both pickers begin in the same state as planId.
        yearlyLayoutContent.setSelected(true)
        val yearPrice2: TextView = findViewById<TextView>(R.id.bottom_year)
        val yearR: TextView = findViewById<TextView>(R.id.bottom_ratio)
        // Runs only the first time the flag is false: it sets the flag and stores the current time
        // in milliseconds under "old_Guide", so later visits keep the first timestamp.
        if (!SPUtils.getBoolean(Constant.KEY_APP_FIRST_OPEN_OLD, false)) {
            SPUtils.putBoolean(Constant.KEY_APP_FIRST_OPEN_OLD, true)
            SPUtils.putLong("old_Guide", System.currentTimeMillis())
        }
        val bottom_year_price: TextView = findViewById<TextView>(R.id.bottom_year_price)
        val bottom_year_original: TextView = findViewById<TextView>(R.id.bottom_year_original)
        bottom_year_original.setPaintFlags(bottom_year_original.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        val bottom_month_discount: TextView = findViewById<TextView>(R.id.bottom_month_discount)
        val bottom_month_original: TextView = findViewById<TextView>(R.id.bottom_month_original)
        // The bottom picker repeats the top picker's texts and prices so the two sets show the
        // same offer.
        yearPrice2.setText(price.getPriceWithPeriod(sku, "", "$39.33", "yearly-plan"))
        findViewById<TextView>(R.id.bottom_year_month).setText(R.string.vip_sku_year)
        bottom_year_original.setVisibility(View.GONE)
        findViewById<View>(R.id.bottom_year_tips).setVisibility(View.GONE)
        bottom_year_price.setText(R.string.vip_year_cancel_title_no)
        bottom_month_discount.setText(price.getPriceWithPeriod(sku, "", "$9.99", "month"))
        val yearlyLayoutContent2: RelativeLayout = findViewById<RelativeLayout>(R.id.bottom_year_layout)
        val monthLayoutContent2: RelativeLayout = findViewById<RelativeLayout>(R.id.bottom_month_layout)
        val monthImageContentAtPayment: ImageView = findViewById<ImageView>(R.id.bottom_month_select_image)
        val yearImageContentAtPayment: ImageView = findViewById<ImageView>(R.id.bottom_year_select_image)
        yearlyLayoutContent2.setSelected(true)
        // The bottom year and month rows get the Plan listeners, with the bottom views passed
        // first; the top rows get the Layout listeners, with the top views first. Each click
        // updates both sets, so the pickers cannot drift apart.
        yearlyLayoutContent2.setOnClickListener(
            YearPlanClickListener(
                yearlyLayoutContent2,
                monthLayoutContent2,
                ratioText,
                yearR,
                yearImageContentAtPayment,
                monthImageContentAtPayment,
                yearlyLayoutContent,
                monthLayoutContent,
                yearImageContentAtStart,
                monthImageContentAtStart,
                this
            )
        )
        monthLayoutContent2.setOnClickListener(
            MonthPlanClickListener(
                yearlyLayoutContent2,
                monthLayoutContent2,
                ratioText,
                yearR,
                yearImageContentAtPayment,
                monthImageContentAtPayment,
                yearlyLayoutContent,
                monthLayoutContent,
                yearImageContentAtStart,
                monthImageContentAtStart,
                this
            )
        )
        yearlyLayoutContent.setOnClickListener(
            YearLayoutClickListener(
                yearlyLayoutContent,
                monthLayoutContent,
                ratioText,
                yearR,
                yearImageContentAtStart,
                monthImageContentAtStart,
                yearlyLayoutContent2,
                monthLayoutContent2,
                yearImageContentAtPayment,
                monthImageContentAtPayment,
                this
            )
        )
        monthLayoutContent.setOnClickListener(
            MonthLayoutClickListener(
                yearlyLayoutContent,
                monthLayoutContent,
                ratioText,
                yearR,
                yearImageContentAtStart,
                monthImageContentAtStart,
                yearlyLayoutContent2,
                monthLayoutContent2,
                yearImageContentAtPayment,
                monthImageContentAtPayment,
                this
            )
        )
        // Both buy buttons route to onClick below and buy whatever plan is selected at that
        // moment.
        findViewById<View>(R.id.buy_container).setOnClickListener(this)
        findViewById<View>(R.id.buy_container1).setOnClickListener(this)
        val imageRecycler = findViewById<RecyclerView>(R.id.recycler)
        // Two columns with the four URLs below lay the sample images out as a 2 by 2 grid.
        imageRecycler.setLayoutManager(GridLayoutManager(this, 2))
        val demoImageList = ArrayList<String>()
        demoImageList.add("https://cdn.example/sm/img_1@3x.png")
        demoImageList.add("https://cdn.example/sm/img_2@3x.png")
        demoImageList.add("https://cdn.example/sm/img_3@3x.png")
        demoImageList.add("https://cdn.example/sm/img_4@3x.png")
        // The adapter pairs each URL by position with one of its four fixed titles, so the list
        // length must not exceed that title list.
        imageRecycler.setAdapter(VipMusicAdapter(demoImageList))
        val audioProgress1: com.evdavan.view.widget.RecordVoiceProgress = findViewById<com.evdavan.view.widget.RecordVoiceProgress>(R.id.progress_view1)
        val audioProgress2: com.evdavan.view.widget.RecordVoiceProgress = findViewById<com.evdavan.view.widget.RecordVoiceProgress>(R.id.progress_view2)
        val audioPlayImage1: ImageView = findViewById<ImageView>(R.id.player_image1)
        val audioPlayImage2: ImageView = findViewById<ImageView>(R.id.player_image2)
        // Each audio row's listener also gets the other row's views, so starting one clip clears
        // the other row's selected state and progress.
        findViewById<View>(R.id.audio_layout1)
            .setOnClickListener(SnorePlayClickListener(audioPlayImage1, audioProgress1, audioPlayImage2, audioProgress2, this))
        findViewById<View>(R.id.audio_layout2)
            .setOnClickListener(DreamTalkPlayClickListener(audioPlayImage2, audioProgress2, audioPlayImage1, audioProgress1, this))
        // Registered once here and removed in onDestroy; PlayerManager is a shared instance, so
        // the listener stays active until the activity is destroyed.
        PlayerManager.getInstance().listeners.add(mMp3Progress)
        val googleStore: TextView = findViewById<TextView>(R.id.pay_policy)
        googleStore.getPaint().setFlags(8)
        val googleStore2: TextView = findViewById<TextView>(R.id.pay_policy2)
        googleStore2.getPaint().setFlags(8)
        // Each policy and privacy link has a top and a bottom copy, and each copy gets its own
        // listener class that opens the same URL string.
        googleStore.setOnClickListener(PayPolicyClickListener(this))
        googleStore2.setOnClickListener(PayPolicy2ClickListener(this))
        val privacy: TextView = findViewById<TextView>(R.id.pay_privacy_policy)
        privacy.getPaint().setFlags(8)
        val privacy2: TextView = findViewById<TextView>(R.id.pay_privacy_policy2)
        privacy2.getPaint().setFlags(8)
        privacy.setOnClickListener(PayPrivacyClickListener(this))
        privacy2.setOnClickListener(PayPrivacy2ClickListener(this))
    }

    fun onDialogDismissed() {
    }

    /**
     * Loads each image URL into a rounded, center-cropped bitmap and sets the matching title from
     * the titles list.
     */
    class VipMusicAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.main_vip_music_layout, data) {
        /**
         * Indexed by holder.layoutPosition, so item 0 gets "Release", item 3 gets "Rain", and a
         * fifth item would have no title.
         */
        var titles: MutableList<String> = mutableListOf("Release", "Rain Night", "Night", "Rain")
        override fun convert(holder: BaseViewHolder, item: String) {
            // The image is loaded only when the ImageView carries no tag, so a view that already
            // has a tag keeps what it shows.
            if (holder.getView<View>(R.id.image).getTag() == null) {
                // The first attempt adds a placeholder drawable; if building or starting that
                // request throws, the catch retries the same load without a placeholder and prints
                // the stack trace.
                try {
                    Glide.with(context).asBitmap()
                        .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCornersTransform(DensityUtils.dpToPx(context, 10f)))))
                        .placeholder(R.drawable.music_default_bg).load(item)
                        .into(holder.getView<ImageView>(R.id.image))
                } catch (e: Exception) {
                    Glide.with(context).asBitmap()
                        .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCornersTransform(DensityUtils.dpToPx(context, 10f)))))
                        .load(item).into(holder.getView<ImageView>(R.id.image))
                    e.printStackTrace()
                }
            }
            holder.setVisible(R.id.title, true)
            holder.setText(R.id.title, titles.get(holder.layoutPosition))
        }

    }

    /**
     * Attached to the bottom yearly row. It selects the yearly plan in both pickers, shows both
     * ratio texts and sets planId to "yearly-plan"; the top pair of views is held in the old*
     * fields.
     */
    class YearPlanClickListener(
        private val yearLayout: RelativeLayout,
        private val monthLayout: RelativeLayout,
        private val yearR: TextView,
        private val yearR2: TextView,
        private val yearImg: ImageView,
        private val monthImg: ImageView,
        private val oldYearLayout: RelativeLayout,
        private val oldMonthLayout: RelativeLayout,
        private val oldYearImg: ImageView,
        private val oldMonthImg: ImageView,
        private val activity: GuideVipAuditOldActivity,
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            yearLayout.setSelected(true)
            monthLayout.setSelected(false)
            // The ratio texts belong to the yearly offer, so they show only while the yearly plan
            // is chosen; the monthly listeners make them INVISIBLE, which keeps their space in the
            // layout.
            yearR.setVisibility(View.VISIBLE)
            yearR2.setVisibility(View.VISIBLE)
            yearImg.setImageResource(R.drawable.vip5_select_icon)
            monthImg.setImageResource(R.mipmap.vip20_select_no_icon)
            oldYearLayout.setSelected(true)
            oldMonthLayout.setSelected(false)
            oldYearImg.setImageResource(R.drawable.vip5_select_icon)
            oldMonthImg.setImageResource(R.mipmap.vip20_select_no_icon)
            // Written into the activity, which is where onClick reads the plan when a buy button
            // is pressed.
            activity.planId = "yearly-plan"
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Attached to the bottom monthly row; it is the mirror of YearPlanClickListener and sets
     * planId to "month".
     */
    class MonthPlanClickListener(
        private val yearLayout: RelativeLayout,
        private val monthLayout: RelativeLayout,
        private val yearR: TextView,
        private val yearR2: TextView,
        private val yearImg: ImageView,
        private val monthImg: ImageView,
        private val oldYearLayout: RelativeLayout,
        private val oldMonthLayout: RelativeLayout,
        private val oldYearImg: ImageView,
        private val oldMonthImg: ImageView,
        private val activity: GuideVipAuditOldActivity,
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            yearLayout.setSelected(false)
            monthLayout.setSelected(true)
            yearR.setVisibility(View.INVISIBLE)
            yearR2.setVisibility(View.INVISIBLE)
            yearImg.setImageResource(R.mipmap.vip20_select_no_icon)
            monthImg.setImageResource(R.drawable.vip5_select_icon)
            oldYearLayout.setSelected(false)
            oldMonthLayout.setSelected(true)
            oldYearImg.setImageResource(R.mipmap.vip20_select_no_icon)
            oldMonthImg.setImageResource(R.drawable.vip5_select_icon)
            activity.planId = "month"
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Attached to the top yearly row with the top views first. Its effect is the same as
     * YearPlanClickListener's, because both sets end up selected the same way.
     */
    class YearLayoutClickListener(
        private val yearLayout: RelativeLayout,
        private val monthLayout: RelativeLayout,
        private val yearR: TextView,
        private val yearR2: TextView,
        private val yearImg: ImageView,
        private val monthImg: ImageView,
        private val oldYearLayout: RelativeLayout,
        private val oldMonthLayout: RelativeLayout,
        private val oldYearImg: ImageView,
        private val oldMonthImg: ImageView,
        private val activity: GuideVipAuditOldActivity,
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            yearLayout.setSelected(true)
            monthLayout.setSelected(false)
            yearR.setVisibility(View.VISIBLE)
            yearR2.setVisibility(View.VISIBLE)
            yearImg.setImageResource(R.drawable.vip5_select_icon)
            monthImg.setImageResource(R.mipmap.vip20_select_no_icon)
            oldYearLayout.setSelected(true)
            oldMonthLayout.setSelected(false)
            oldYearImg.setImageResource(R.drawable.vip5_select_icon)
            oldMonthImg.setImageResource(R.mipmap.vip20_select_no_icon)
            activity.planId = "yearly-plan"
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Attached to the top monthly row; its effect matches MonthPlanClickListener, ending with
     * planId "month".
     */
    class MonthLayoutClickListener(
        private val yearLayout: RelativeLayout,
        private val monthLayout: RelativeLayout,
        private val yearR: TextView,
        private val yearR2: TextView,
        private val yearImg: ImageView,
        private val monthImg: ImageView,
        private val oldYearLayout: RelativeLayout,
        private val oldMonthLayout: RelativeLayout,
        private val oldYearImg: ImageView,
        private val oldMonthImg: ImageView,
        private val activity: GuideVipAuditOldActivity,
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            yearLayout.setSelected(false)
            monthLayout.setSelected(true)
            yearR.setVisibility(View.INVISIBLE)
            yearR2.setVisibility(View.INVISIBLE)
            yearImg.setImageResource(R.mipmap.vip20_select_no_icon)
            monthImg.setImageResource(R.drawable.vip5_select_icon)
            oldYearLayout.setSelected(false)
            oldMonthLayout.setSelected(true)
            oldYearImg.setImageResource(R.mipmap.vip20_select_no_icon)
            oldMonthImg.setImageResource(R.drawable.vip5_select_icon)
            activity.planId = "month"
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Points at the progress bar of the clip that was started last; the play listeners set it
     * before calling play, and mMp3Progress updates only this bar.
     */
    var progressSelect: RecordVoiceProgress? = null

    /**
     * Every callback copies progressSelect into a local before using it, because a mutable
     * property cannot be smart-cast; a null target makes the callback do nothing.
     */
    private val mMp3Progress: PlayerManager.PlayListener = object : PlayerManager.PlayListener {
        override fun onStart() {
            if (progressSelect != null) {
                val progress = progressSelect
                if (progress != null) {
                    progress.setProgress(0f)
                }
            }
        }

        // Sets the maximum before the position, so a report of duration 1500 with max 6000 draws
        // the bar a quarter full against the new scale.
        override fun onProgress(duration: Int, max: Int) {
            if (progressSelect != null) {
                val audioProgress1 = progressSelect
                if (audioProgress1 != null) {
                    audioProgress1.setMax(max.toFloat())
                }
                val progress1 = progressSelect
                if (progress1 != null) {
                    progress1.setProgress(duration.toFloat())
                }
            }
        }

        // On stop the tracked bar is reset to 0 in the same way as on start.
        override fun stop() {
            if (progressSelect != null) {
                val progress = progressSelect
                if (progress != null) {
                    progress.setProgress(0f)
                }
            }
        }
    }

    /**
     * Exit order: VIP users or ORDER_TYPE 1 go to the main screen. Otherwise RETAIN_TYPE 2 opens
     * the retention screen, and anything else falls back to the base handling. Every branch sets
     * isShowDialog, so a repeat exit opens the main screen and finishes.
     */
    override fun onBack() {
        if (isShowDialog) {
            navigateToMain()
            finish()
            return
        }
        // Read from the app_Review remote config key; a value of 1 sends the user to the main
        // screen in the same way a VIP user is sent.
        val orderType = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.app_Review)
        if (VipStatusStore.isVip() || orderType == 1L) {
            isShowDialog = true
            navigateToMain()
            finish()
        } else if (FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.pay1ReguideRetaining) == 2L) {
            isShowDialog = true
            val intent = Intent(this, RetainOldPayCloseVipActivity::class.java)
            // The origin is passed on only when it is non-empty, using the same extra key that
            // navigateToMain puts in its bundle.
            if (!TextUtils.isEmpty(fromActivity)) {
                intent.putExtra("extra_activity_from", fromActivity)
            }
            startActivity(intent)
        } else {
            isShowDialog = true
            super.onBack()
        }
    }

    /**
     * The startMain guard makes the main screen open at most once per activity.
     */
    override fun navigateToMain() {
        if (startMain) {
            return
        }
        startMain = true
        // When fromActivity is empty the bundle is sent without the "extra_activity_from" entry.
        val bundle = Bundle()
        if (!TextUtils.isEmpty(fromActivity)) {
            bundle.putString("extra_activity_from", fromActivity)
        }
        ContextUtil.startActivityWithBundle(getContext(), MainActivity::class.java, bundle)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Uses the planId in effect at the time of the click, which is "yearly-plan" until a
        // monthly row is tapped.
        startPurchase(sku, planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * PayPolicyClickListener and PayPolicy2ClickListener both open the pay_privacy_url string;
     * they serve the top and bottom copies of the link.
     */
    class PayPolicyClickListener(private val activity: GuideVipAuditOldActivity) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    class PayPolicy2ClickListener(private val activity: GuideVipAuditOldActivity) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * PayPrivacyClickListener and PayPrivacy2ClickListener both open the more_privacy_url string
     * for the top and bottom privacy links.
     */
    class PayPrivacyClickListener(private val activity: GuideVipAuditOldActivity) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    class PayPrivacy2ClickListener(private val activity: GuideVipAuditOldActivity) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Toggles the snore clip. If it is already selected, a tap stops playback and clears this row;
     * otherwise the tap selects this row, clears the other row, points progressSelect at this bar
     * and plays "snore.mp3".
     */
    class SnorePlayClickListener(
        private val playImage1: ImageView,
        private val audioProgress1: RecordVoiceProgress,
        private val playImage2: ImageView,
        private val audioProgress2: RecordVoiceProgress,
        private val activity: GuideVipAuditOldActivity,
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            if (playImage1.isSelected()) {
                PlayerManager.getInstance().stop()
                playImage1.setSelected(false)
                audioProgress1.setProgress(0f)
            } else {
                playImage1.setSelected(true)
                playImage2.setSelected(false)
                audioProgress2.setProgress(0f)
                // progressSelect is set before play, so callbacks that follow play move this bar
                // and not the bar of the clip that played before.
                activity.progressSelect = audioProgress1
                PlayerManager.getInstance().play(activity, "snore.mp3")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * The mirror of SnorePlayClickListener for the second row: it toggles "dream_talk.mp3" and
     * takes the progress display away from the first row.
     */
    class DreamTalkPlayClickListener(
        private val playImage2: ImageView,
        private val audioProgress2: RecordVoiceProgress,
        private val playImage1: ImageView,
        private val audioProgress1: RecordVoiceProgress,
        private val activity: GuideVipAuditOldActivity,
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            if (playImage2.isSelected()) {
                // Stopping leaves progressSelect pointing at this bar; the manual reset and the
                // stop callback both set it to 0.
                PlayerManager.getInstance().stop()
                playImage2.setSelected(false)
                audioProgress2.setProgress(0f)
            } else {
                playImage1.setSelected(false)
                playImage2.setSelected(true)
                audioProgress1.setProgress(0f)
                activity.progressSelect = audioProgress2
                PlayerManager.getInstance().play(activity, "dream_talk.mp3")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Removing the listener keeps the shared PlayerManager from holding this activity's anonymous
     * listener after destruction; the player is then released.
     */
    override fun onDestroy() {
        super.onDestroy()
        PlayerManager.getInstance().listeners.remove(mMp3Progress)
        PlayerManager.getInstance().release()
    }
}
