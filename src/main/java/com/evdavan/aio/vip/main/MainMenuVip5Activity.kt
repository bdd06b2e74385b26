/*
 * Shows a subscription paywall with two mirrored panels of plan options (year, month and yoga),
 * two audio preview clips, a two-column image grid and policy links. Each plan tap goes to a
 * companion handler that updates the selection look of both panels together and writes the chosen
 * sku and planId into the activity. The buy button's onClick then bills the last plan tapped, or
 * the year plan that initViews sets as the default. The yogaSelected flag set by those handlers
 * changes the pay platform tag, what shouldFinishAfterPay returns, and whether onPurchaseComplete
 * shows a dialog that leads to GiftCodeActivity. Audio previews share the PlayerManager singleton:
 * the toggle handlers point currentProgress at the tapped clip's bar before playing, and
 * playListener, registered in initViews and removed in onDestroy, drives that bar.
 */
package com.evdavan.aio.vip.main

import android.content.Intent
import android.os.Bundle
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
import com.evdavan.aio.activity.GiftCodeActivity
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.aio.vip.GuideVip23Activity
import com.evdavan.aio.vip.VipManager
import com.evdavan.control.play.PlayerManager
import com.evdavan.view.dialog.GeneralTipsDialog
import com.evdavan.view.widget.RecordVoiceProgress
import util.StatusBarUtils
import util.glide.RoundedCornersTransform

/**
 * Holds the selection state shared by the companion handlers and the billing overrides. The
 * handlers are functions in the companion object, so each one receives this activity and every
 * view it touches as arguments.
 */
class MainMenuVip5Activity : MainMenuVipBaseActivity(), View.OnClickListener {
    /**
     * True only after a yoga option is tapped, and every year or month handler sets it back to
     * false. The yoga handlers load the "year" SkuEntity, so sku and planId are the same as for
     * the year plan. Only this flag tells the two apart for getPayPlatform, shouldFinishAfterPay
     * and onPurchaseComplete.
     */
    private var yogaSelected = false
    /**
     * Bar of the clip that is playing or was played last. It is null until the first toggle starts
     * a clip, and until then the playListener callbacks do nothing. Stopping a clip does not clear
     * it.
     */
    var currentProgress: RecordVoiceProgress? = null
    /**
     * Kept in a field so that onDestroy can remove this same instance from PlayerManager's
     * listener list.
     */
    private val playListener: PlayerManager.PlayListener = object : PlayerManager.PlayListener {
        override fun onStart() {
            if (currentProgress != null) {
                currentProgress?.setProgress(0.0f)
            }
        }

        // Sets the max before the progress on each tick, so the bar's scale follows the total the
        // player reports. For example, curr 1500 of total 3000 shows the bar half full.
        override fun onProgress(curr: Int, total: Int) {
            if (currentProgress != null) {
                currentProgress?.setMax(total.toFloat())
                currentProgress?.setProgress(curr.toFloat())
            }
        }

        // Resets the current bar to empty whenever the player reports a stop, whichever clip was
        // playing.
        override fun stop() {
            if (currentProgress != null) {
                currentProgress?.setProgress(0.0f)
            }
        }
    }

    /**
     * Wires the whole screen once, from onCreate. Every lookup uses findViewById, so the layout
     * from getContentViewLayoutRes must already be in place.
     */
    private fun initViews() {
        val year: TextView = findViewById<TextView>(R.id.year)
        val ratio: TextView = findViewById<TextView>(R.id.ratio)
        StatusBarUtils.setStatusMargin(findViewById(R.id.title_bar))
        // Hides the view with id progress. The clip bars are the separate progress_view1 and
        // progress_view2.
        findViewById<View>(R.id.progress).visibility = View.GONE
        val yearOriginal: TextView = findViewById<TextView>(R.id.year_original)
        val yearPrice: TextView = findViewById<TextView>(R.id.year_price)
        // The OR keeps the label's existing paint flags and adds one more bit. The bottom panel's
        // original-price label gets the same treatment below.
        yearOriginal.setPaintFlags(yearOriginal.getPaintFlags() or 16)
        val monthDiscount: TextView = findViewById<TextView>(R.id.month_discount)
        val monthOriginal: TextView = findViewById<TextView>(R.id.month_original)
        // Makes the year plan the default purchase, matching the year options that are marked
        // selected below. Tapping buy before choosing anything therefore bills the year sku.
        val yearEntity: SkuEntity = getSkuEntity("year")
        planId = yearEntity.planId
        sku = yearEntity.sku
        val vipManager = VipManager
        // Each VipManager helper gets the sku and planId plus literal price text, and some also
        // get a multiplier such as 12.0f; VipManager decides how these become the shown text.
        // getSkuEntity is called again for each argument instead of reusing yearEntity.
        year.text = vipManager.getPeriodPrice(getSkuEntity("year").sku, "", "$3.33", 12.0f, getSkuEntity("year").planId)
        yearOriginal.text = vipManager.getSaveText("year_119.99_4.23", "", "$39.99")
        yearPrice.text = vipManager.getMultipliedPrice(getSkuEntity("year").sku, "$39.99", getSkuEntity("year").planId, getSkuEntity("year").ratio)
        monthDiscount.text = vipManager.getPriceWithPeriod(getSkuEntity("month").sku, "", "$9.99", getSkuEntity("month").planId)
        monthOriginal.text = vipManager.getPriceWithPeriodMultiplied(getSkuEntity("month").sku, "", "$119.98", 12.0f, getSkuEntity("month").planId) + getString(R.string.vip20_title5)
        val yearLayout: RelativeLayout = findViewById<RelativeLayout>(R.id.year_layout)
        val monthLayout: RelativeLayout = findViewById<RelativeLayout>(R.id.month_layout)
        val monthSelect: ImageView = findViewById<ImageView>(R.id.month_select_image)
        val yearSelect: ImageView = findViewById<ImageView>(R.id.year_select_image)
        val yogaLayout: RelativeLayout = findViewById<RelativeLayout>(R.id.yoga_layout)
        val yogaSelect: ImageView = findViewById<ImageView>(R.id.yoga_select_image)
        // Only the layout's selected state is set here. The check images keep whatever the layout
        // gives them until a handler runs.
        yearLayout.isSelected = true
        val bottomYear: TextView = findViewById<TextView>(R.id.bottom_year)
        val bottomRatio: TextView = findViewById<TextView>(R.id.bottom_ratio)
        val bottomYearPrice: TextView = findViewById<TextView>(R.id.bottom_year_price)
        val bottomYearOriginal: TextView = findViewById<TextView>(R.id.bottom_year_original)
        bottomYearOriginal.setPaintFlags(bottomYearOriginal.getPaintFlags() or 16)
        val bottomMonthDiscount: TextView = findViewById<TextView>(R.id.bottom_month_discount)
        val bottomMonthOriginal: TextView = findViewById<TextView>(R.id.bottom_month_original)
        // The bottom panel repeats the top panel's texts, with two differences. The save text gets
        // a different literal. The year price uses getPriceWithPeriod here, while the top panel
        // uses getMultipliedPrice with the entity's ratio.
        bottomYear.setText(vipManager.getPeriodPrice(getSkuEntity("year").sku, "", "$3.33", 12.0f, getSkuEntity("year").planId))
        bottomYearOriginal.setText(vipManager.getSaveText("year_119.99_4.23", "", "$99.99"))
        bottomYearPrice.setText(vipManager.getPriceWithPeriod(getSkuEntity("year").sku, "", "$39.99", getSkuEntity("year").planId))
        bottomMonthDiscount.setText(vipManager.getPriceWithPeriod(getSkuEntity("month").sku, "", "$9.99", getSkuEntity("month").planId))
        bottomMonthOriginal.setText(vipManager.getPriceWithPeriodMultiplied(getSkuEntity("month").sku, "", "$119.98", 12.0f, getSkuEntity("month").planId) + getString(R.string.vip20_title5))
        val bottomYearLayout: RelativeLayout = findViewById<RelativeLayout>(R.id.bottom_year_layout)
        val bottomMonthLayout: RelativeLayout = findViewById<RelativeLayout>(R.id.bottom_month_layout)
        val bottomYogaLayout: RelativeLayout = findViewById<RelativeLayout>(R.id.bottom_yoga_layout)
        val bottomMonthSelect: ImageView = findViewById<ImageView>(R.id.bottom_month_select_image)
        val bottomYearSelect: ImageView = findViewById<ImageView>(R.id.bottom_year_select_image)
        val bottomYogaSelect: ImageView = findViewById<ImageView>(R.id.bottom_yoga_select_image)
        bottomYearLayout.isSelected = true
        // Bottom option taps call the FromTop handlers and top option taps call the FromBottom
        // handlers; every handler sets both panels. Arguments are positional and many share a
        // type, so a swapped pair still compiles but marks the wrong option. Match each call
        // against its handler's parameter list, because each handler orders its parameters
        // differently.
        bottomYearLayout.setOnClickListener(View.OnClickListener { view -> MainMenuVip5Activity.Companion.selectYearPlanFromTop(bottomYearLayout, bottomMonthLayout, bottomYogaLayout, ratio, bottomRatio, bottomYearSelect, bottomMonthSelect, bottomYogaSelect, yearLayout, monthLayout, yogaLayout, yearSelect, monthSelect, yogaSelect, this@MainMenuVip5Activity, view) })
        bottomMonthLayout.setOnClickListener(View.OnClickListener { view -> MainMenuVip5Activity.Companion.selectMonthPlanFromTop(bottomYearLayout, bottomMonthLayout, bottomYogaLayout, ratio, bottomRatio, bottomYearSelect, bottomMonthSelect, bottomYogaSelect, monthLayout, yearLayout, yogaLayout, yogaSelect, yearSelect, monthSelect, this@MainMenuVip5Activity, view) })
        bottomYogaLayout.setOnClickListener(View.OnClickListener { view -> MainMenuVip5Activity.Companion.selectYogaPlanFromTop(yearLayout, monthLayout, yogaLayout, ratio, bottomRatio, yearSelect, yogaSelect, monthSelect, bottomYearLayout, bottomMonthLayout, bottomYogaLayout, bottomYearSelect, bottomMonthSelect, bottomYogaSelect, this@MainMenuVip5Activity, view) })
        yearLayout.setOnClickListener(View.OnClickListener { view -> MainMenuVip5Activity.Companion.selectYearPlanFromBottom(yearLayout, monthLayout, yogaLayout, ratio, bottomRatio, yearSelect, monthSelect, yogaSelect, bottomYearLayout, bottomMonthLayout, bottomYogaLayout, bottomYearSelect, bottomMonthSelect, bottomYogaSelect, this@MainMenuVip5Activity, view) })
        monthLayout.setOnClickListener(View.OnClickListener { view -> MainMenuVip5Activity.Companion.selectMonthPlanFromBottom(yearLayout, monthLayout, yogaLayout, ratio, bottomRatio, yearSelect, monthSelect, yogaSelect, bottomYearLayout, bottomYogaLayout, bottomMonthLayout, bottomYearSelect, bottomMonthSelect, bottomYogaSelect, this@MainMenuVip5Activity, view) })
        yogaLayout.setOnClickListener(View.OnClickListener { view -> MainMenuVip5Activity.Companion.selectYogaPlanFromBottom(yearLayout, monthLayout, yogaLayout, ratio, bottomRatio, yearSelect, yogaSelect, monthSelect, bottomYearLayout, bottomMonthLayout, bottomYogaLayout, bottomYearSelect, bottomMonthSelect, bottomYogaSelect, this@MainMenuVip5Activity, view) })
        // Only the buy container uses this activity's onClick, which bills the sku and planId
        // stored at that moment.
        findViewById<View>(R.id.buy_container).setOnClickListener(this)
        val recyclerView: RecyclerView = findViewById<RecyclerView>(R.id.recycler)
        // Two columns, so the four image items fill two rows.
        recyclerView.setLayoutManager(GridLayoutManager(this, 2))
        val strings: MutableList<String> = ArrayList<String>()
        strings.add("https://assets.example/img_1@3x.png")
        strings.add("https://assets.example/img_2@3x.png")
        strings.add("https://assets.example/img_3@3x.png")
        strings.add("https://assets.example/img_4@3x.png")
        recyclerView.setAdapter(GuideVip23Activity.VipMusicAdapter(strings))
        val progressView1: RecordVoiceProgress = findViewById<RecordVoiceProgress>(R.id.progress_view1)
        val progressView2: RecordVoiceProgress = findViewById<RecordVoiceProgress>(R.id.progress_view2)
        val playerImage1: ImageView = findViewById<ImageView>(R.id.player_image1)
        val playerImage2: ImageView = findViewById<ImageView>(R.id.player_image2)
        // Each clip row passes its own image and bar first and the other clip's second. Starting
        // one clip therefore clears the other clip's selection and bar.
        findViewById<View>(R.id.audio_layout1).setOnClickListener(View.OnClickListener { view -> MainMenuVip5Activity.Companion.toggleSnore(playerImage1, progressView1, playerImage2, progressView2, this@MainMenuVip5Activity, view) })
        findViewById<View>(R.id.audio_layout2).setOnClickListener(View.OnClickListener { view -> MainMenuVip5Activity.Companion.toggleDreamTalk(playerImage2, progressView2, playerImage1, progressView1, this@MainMenuVip5Activity, view) })
        // Must stay paired with the removal in onDestroy. The listener reaches currentProgress on
        // this activity, so leaving it in the singleton's list would keep the destroyed activity
        // reachable.
        PlayerManager.getInstance().listeners.add(this.playListener)
        val policy1: TextView = findViewById<TextView>(R.id.pay_policy)
        // setFlags replaces the whole paint flag set with this one value, unlike the OR used for
        // the price labels.
        policy1.getPaint().setFlags(8)
        val policy2: TextView = findViewById<TextView>(R.id.pay_policy2)
        policy2.getPaint().setFlags(8)
        // policy1 and policy2 both open the pay_privacy_url string, and payPrivacy1 and
        // payPrivacy2 both open more_privacy_url.
        policy1.setOnClickListener(View.OnClickListener { view -> MainMenuVip5Activity.Companion.openPayPolicy(view, this@MainMenuVip5Activity) })
        policy2.setOnClickListener(View.OnClickListener { view -> MainMenuVip5Activity.Companion.openPayPrivacyLink(view, this@MainMenuVip5Activity) })
        val payPrivacy1: TextView = findViewById<TextView>(R.id.pay_privacy_policy)
        payPrivacy1.getPaint().setFlags(8)
        val payPrivacy2: TextView = findViewById<TextView>(R.id.pay_privacy_policy2)
        payPrivacy2.getPaint().setFlags(8)
        payPrivacy1.setOnClickListener(View.OnClickListener { view -> MainMenuVip5Activity.Companion.openMorePrivacy(view, this@MainMenuVip5Activity) })
        payPrivacy2.setOnClickListener(View.OnClickListener { view -> MainMenuVip5Activity.Companion.openMorePrivacyLink(view, this@MainMenuVip5Activity) })
    }


    /**
     * Returns false while the yoga option is selected and true for year and month. On the yoga
     * path, onPurchaseComplete finishes this activity after starting GiftCodeActivity.
     */
    override fun shouldFinishAfterPay(): Boolean {
        return !this.yogaSelected
    }

    /**
     * Tag reported for the purchase: "5_yoga" while yoga is selected, otherwise "5". The billed
     * sku is the year sku in both the year and yoga cases.
     */
    override fun getPayPlatform(): String {
        return if (this.yogaSelected) "5_yoga" else "5"
    }


    /**
     * Does nothing for year or month purchases. For yoga it shows a dialog with cancel turned off,
     * so back presses and outside taps do not dismiss it. Its OK button opens GiftCodeActivity and
     * finishes this activity.
     */
    override fun onPurchaseComplete() {
        if (yogaSelected) {
            GeneralTipsDialog(this)
                .setTitleRes(R.string.`received_successfully`)
                .setContentRes(R.string.`received_content`)
                .setOkButton(R.string.got_it) { openGiftCodeActivity(this@MainMenuVip5Activity) }
                .also {
                    it.setCancelable(false)
                    it.show()
                }
        }
    }



    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_main_vip5
    }

    /**
     * Launches billing with the sku and planId last written by initViews or a plan handler, then
     * reports the click to tracking.
     */
    override fun onClick(view: View) {
        launchBillingFlow(sku, planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }


    /**
     * Grid adapter that loads each URL as a bitmap with center crop and 10 dp rounded corners and
     * shows a fixed title for each position.
     */
    class VipMusicAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.main_vip_music_layout, data) {
        /**
         * Titles are picked by layout position, so the data may hold at most four items. At a
         * fifth position, titles.get would throw.
         */
        var titles: List<String> = listOf("Release", "Rain Night", "Night", "Rain")

        override fun convert(holder: BaseViewHolder, item: String) {
            // If the image view has a non-null tag, the load is skipped and the view keeps the
            // image it already shows. This adapter never sets that tag itself.
            if (holder.getView<View>(R.id.image).tag == null) {
                try {
                    Glide.with(context)
                        .asBitmap()
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation(
                                    CenterCrop(),
                                    RoundedCornersTransform(DensityUtils.dpToPx(context, 10.0f))
                                )
                            )
                        )
                        .placeholder(R.drawable.music_default_bg)
                        .load(item)
                        .into(holder.getView<ImageView>(R.id.image))
                } catch (e: Exception) {
                    // Fallback: retries the same load without the placeholder drawable, then
                    // prints the stack trace of the first error.
                    Glide.with(context)
                        .asBitmap()
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation(
                                    CenterCrop(),
                                    RoundedCornersTransform(DensityUtils.dpToPx(context, 10.0f))
                                )
                            )
                        )
                        .load(item)
                        .into(holder.getView<ImageView>(R.id.image))
                    e.printStackTrace()
                }
            }
            // Title visibility and text are set on every bind, including binds where the image
            // load was skipped.
            holder.setVisible(R.id.title, true)
            holder.setText(R.id.title, titles.get(holder.layoutPosition))
        }
    }

    /**
     * initViews needs the content view in place, so it runs only after super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    override fun onDestroy() {
        // Removes the same listener instance added in initViews, so PlayerManager no longer calls
        // into this activity.
        PlayerManager.getInstance().listeners.remove(this.playListener)
        super.onDestroy()
    }

    companion object {

        /**
         * Wired to the bottom year option. Marks year selected in both panels, shows both ratio
         * labels and swaps the check images. It then stores the year sku and planId and clears
         * yogaSelected, so getPayPlatform afterwards returns "5".
         */
        private fun selectYearPlanFromTop(
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYogaLayout: RelativeLayout,
            ratio: TextView,
            bottomRatio: TextView,
            bottomYearCheck: ImageView,
            bottomMonthCheck: ImageView,
            bottomYogaCheck: ImageView,
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            yogaLayout: RelativeLayout,
            yearCheck: ImageView,
            monthCheck: ImageView,
            yogaCheck: ImageView,
            activity: MainMenuVip5Activity,
            view: View
        ) {
            bottomYearLayout.setSelected(true)
            bottomMonthLayout.setSelected(false)
            bottomYogaLayout.setSelected(false)
            ratio.visibility = View.VISIBLE
            bottomRatio.visibility = View.VISIBLE
            bottomYearCheck.setImageResource(R.drawable.vip5_select_icon)
            bottomMonthCheck.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomYogaCheck.setImageResource(R.mipmap.vip20_select_no_icon)
            yearLayout.setSelected(true)
            monthLayout.setSelected(false)
            yogaLayout.setSelected(false)
            yearCheck.setImageResource(R.drawable.vip5_select_icon)
            monthCheck.setImageResource(R.mipmap.vip20_select_no_icon)
            yogaCheck.setImageResource(R.mipmap.vip20_select_no_icon)
            val skuEntity: SkuEntity = activity.getSkuEntity("year")
            activity.planId = skuEntity.planId
            activity.sku = skuEntity.sku
            activity.yogaSelected = false
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Wired to the bottom month option. Works like the year handler but for month. Both ratio
         * labels become INVISIBLE, so they keep their space and the layout does not shift.
         */
        private fun selectMonthPlanFromTop(
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYogaLayout: RelativeLayout,
            ratio: TextView,
            bottomRatio: TextView,
            bottomYearCheck: ImageView,
            bottomMonthCheck: ImageView,
            bottomYogaCheck: ImageView,
            monthLayout: RelativeLayout,
            yearLayout: RelativeLayout,
            yogaLayout: RelativeLayout,
            yogaCheck: ImageView,
            yearCheck: ImageView,
            monthCheck: ImageView,
            activity: MainMenuVip5Activity,
            view: View
        ) {
            bottomYearLayout.setSelected(false)
            bottomMonthLayout.setSelected(true)
            bottomYogaLayout.setSelected(false)
            ratio.setVisibility(View.INVISIBLE)
            bottomRatio.setVisibility(View.INVISIBLE)
            bottomYearCheck.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomMonthCheck.setImageResource(R.drawable.vip5_select_icon)
            bottomYogaCheck.setImageResource(R.mipmap.vip20_select_no_icon)
            monthLayout.setSelected(true)
            yearLayout.setSelected(false)
            yogaLayout.setSelected(false)
            yogaCheck.setImageResource(R.mipmap.vip20_select_no_icon)
            yearCheck.setImageResource(R.mipmap.vip20_select_no_icon)
            monthCheck.setImageResource(R.drawable.vip5_select_icon)
            val skuEntity: SkuEntity = activity.getSkuEntity("month")
            activity.planId = skuEntity.planId
            activity.sku = skuEntity.sku
            activity.yogaSelected = false
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Wired to the bottom yoga option. Marks yoga selected in both panels and hides the ratio
         * labels. It stores the year SkuEntity's sku and planId with yogaSelected true, so billing
         * uses the year product while getPayPlatform returns "5_yoga".
         */
        private fun selectYogaPlanFromTop(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            yogaLayout: RelativeLayout,
            ratio: TextView,
            bottomRatio: TextView,
            yearCheck: ImageView,
            yogaCheck: ImageView,
            monthCheck: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYogaLayout: RelativeLayout,
            bottomYearCheck: ImageView,
            bottomMonthCheck: ImageView,
            bottomYogaCheck: ImageView,
            activity: MainMenuVip5Activity,
            view: View
        ) {
            yearLayout.setSelected(false)
            monthLayout.setSelected(false)
            yogaLayout.setSelected(true)
            ratio.setVisibility(View.INVISIBLE)
            bottomRatio.setVisibility(View.INVISIBLE)
            yearCheck.setImageResource(R.mipmap.vip20_select_no_icon)
            yogaCheck.setImageResource(R.drawable.vip5_select_icon)
            monthCheck.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomYearLayout.setSelected(false)
            bottomMonthLayout.setSelected(false)
            bottomYogaLayout.setSelected(true)
            bottomYearCheck.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomMonthCheck.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomYogaCheck.setImageResource(R.drawable.vip5_select_icon)
            val skuEntity: SkuEntity = activity.getSkuEntity("year")
            activity.planId = skuEntity.planId
            activity.sku = skuEntity.sku
            activity.yogaSelected = true
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Wired to the top year option, with the same end state as selectYearPlanFromTop. The call
         * site passes the top and bottom ratio labels as yearRatio and monthRatio; despite the
         * names, these are not separate year and month labels.
         */
        private fun selectYearPlanFromBottom(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            yogaLayout: RelativeLayout,
            yearRatio: TextView,
            monthRatio: TextView,
            yearCheck: ImageView,
            monthCheck: ImageView,
            yogaCheck: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYogaLayout: RelativeLayout,
            bottomYearCheck: ImageView,
            bottomMonthCheck: ImageView,
            bottomYogaCheck: ImageView,
            activity: MainMenuVip5Activity,
            view: View
        ) {
            yearLayout.setSelected(true)
            monthLayout.setSelected(false)
            yogaLayout.setSelected(false)
            yearRatio.setVisibility(View.VISIBLE)
            monthRatio.setVisibility(View.VISIBLE)
            yearCheck.setImageResource(R.drawable.vip5_select_icon)
            monthCheck.setImageResource(R.mipmap.vip20_select_no_icon)
            yogaCheck.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomYearLayout.setSelected(true)
            bottomMonthLayout.setSelected(false)
            bottomYogaLayout.setSelected(false)
            bottomYearCheck.setImageResource(R.drawable.vip5_select_icon)
            bottomMonthCheck.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomYogaCheck.setImageResource(R.mipmap.vip20_select_no_icon)
            val skuEntity: SkuEntity = activity.getSkuEntity("year")
            activity.planId = skuEntity.planId
            activity.sku = skuEntity.sku
            activity.yogaSelected = false
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Wired to the top month option. In this parameter list bottomYogaLayout comes before
         * bottomMonthLayout, and the call site passes them in that same order.
         */
        private fun selectMonthPlanFromBottom(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            yogaLayout: RelativeLayout,
            yearRatio: TextView,
            monthRatio: TextView,
            yearCheck: ImageView,
            monthCheck: ImageView,
            yogaCheck: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomYogaLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYearCheck: ImageView,
            bottomMonthCheck: ImageView,
            bottomYogaCheck: ImageView,
            activity: MainMenuVip5Activity,
            view: View
        ) {
            yearLayout.setSelected(false)
            monthLayout.setSelected(true)
            yogaLayout.setSelected(false)
            yearRatio.setVisibility(View.INVISIBLE)
            monthRatio.setVisibility(View.INVISIBLE)
            yearCheck.setImageResource(R.mipmap.vip20_select_no_icon)
            monthCheck.setImageResource(R.drawable.vip5_select_icon)
            yogaCheck.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomYearLayout.setSelected(false)
            bottomYogaLayout.setSelected(false)
            bottomMonthLayout.setSelected(true)
            bottomYearCheck.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomMonthCheck.setImageResource(R.drawable.vip5_select_icon)
            bottomYogaCheck.setImageResource(R.mipmap.vip20_select_no_icon)
            val skuEntity: SkuEntity = activity.getSkuEntity("month")
            activity.planId = skuEntity.planId
            activity.sku = skuEntity.sku
            activity.yogaSelected = false
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Wired to the top yoga option, with the same end state as selectYogaPlanFromTop,
         * including the year sku and yogaSelected true.
         */
        private fun selectYogaPlanFromBottom(
            yearLayout: RelativeLayout,
            monthLayout: RelativeLayout,
            yogaLayout: RelativeLayout,
            yearRatio: TextView,
            monthRatio: TextView,
            yearCheck: ImageView,
            yogaCheck: ImageView,
            monthCheck: ImageView,
            bottomYearLayout: RelativeLayout,
            bottomMonthLayout: RelativeLayout,
            bottomYogaLayout: RelativeLayout,
            bottomYearCheck: ImageView,
            bottomMonthCheck: ImageView,
            bottomYogaCheck: ImageView,
            activity: MainMenuVip5Activity,
            view: View
        ) {
            yearLayout.setSelected(false)
            monthLayout.setSelected(false)
            yogaLayout.setSelected(true)
            yearRatio.setVisibility(View.INVISIBLE)
            monthRatio.setVisibility(View.INVISIBLE)
            yearCheck.setImageResource(R.mipmap.vip20_select_no_icon)
            yogaCheck.setImageResource(R.drawable.vip5_select_icon)
            monthCheck.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomYearLayout.setSelected(false)
            bottomMonthLayout.setSelected(false)
            bottomYogaLayout.setSelected(true)
            bottomYearCheck.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomMonthCheck.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomYogaCheck.setImageResource(R.drawable.vip5_select_icon)
            val skuEntity: SkuEntity = activity.getSkuEntity("year")
            activity.planId = skuEntity.planId
            activity.sku = skuEntity.sku
            activity.yogaSelected = true
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Wired to audio_layout1. Tapping the selected clip stops the player and empties its bar.
         * Tapping the unselected one clears the other clip's selection and bar, then plays
         * snore.mp3. currentProgress is set before play so that playListener's callbacks for the
         * new clip reach this bar.
         */
        private fun toggleSnore(
            snoreSelectImage: ImageView,
            snoreProgress: RecordVoiceProgress,
            dreamTalkSelectImage: ImageView,
            dreamTalkProgress: RecordVoiceProgress,
            activity: MainMenuVip5Activity,
            view: View
        ) {
            // The image's selected state is the only record of which clip is on. A clip that ends
            // by itself stays selected, because playListener.stop only resets the bar.
            if (snoreSelectImage.isSelected()) {
                PlayerManager.getInstance().stop()
                snoreSelectImage.setSelected(false)
                snoreProgress.setProgress(0.0f)
            } else {
                snoreSelectImage.setSelected(true)
                dreamTalkSelectImage.setSelected(false)
                dreamTalkProgress.setProgress(0.0f)
                activity.currentProgress = snoreProgress
                PlayerManager.getInstance().play(activity, "snore.mp3")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Mirror of toggleSnore for audio_layout2 and dream_talk.mp3, with its own image and bar
         * passed first.
         */
        private fun toggleDreamTalk(
            dreamTalkSelectImage: ImageView,
            dreamTalkProgress: RecordVoiceProgress,
            snoreSelectImage: ImageView,
            snoreProgress: RecordVoiceProgress,
            activity: MainMenuVip5Activity,
            view: View
        ) {
            if (dreamTalkSelectImage.isSelected()) {
                PlayerManager.getInstance().stop()
                dreamTalkSelectImage.setSelected(false)
                dreamTalkProgress.setProgress(0.0f)
            } else {
                snoreSelectImage.setSelected(false)
                dreamTalkSelectImage.setSelected(true)
                snoreProgress.setProgress(0.0f)
                activity.currentProgress = dreamTalkProgress
                PlayerManager.getInstance().play(activity, "dream_talk.mp3")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Opens pay_privacy_url through ContextUtil. openPayPrivacyLink below does the same, and
         * each serves one of the two policy labels.
         */
        private fun openPayPolicy(view: View, activity: MainMenuVip5Activity) {
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun openPayPrivacyLink(view: View, activity: MainMenuVip5Activity) {
            ContextUtil.openUrl(activity, activity.getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }


        /**
         * Reached only from the yoga purchase dialog's OK button. Finishing after the start means
         * back navigation from GiftCodeActivity does not return to this paywall.
         */
        private fun openGiftCodeActivity(activity: MainMenuVip5Activity) {
            activity.startActivity(Intent(activity, GiftCodeActivity::class.java))
            activity.finish()
        }



        /**
         * Opens more_privacy_url. openMorePrivacyLink below is identical and serves the second
         * privacy label.
         */
        private fun openMorePrivacy(view: View, activity: MainMenuVip5Activity) {
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun openMorePrivacyLink(view: View, activity: MainMenuVip5Activity) {
            ContextUtil.openUrl(activity, activity.getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
