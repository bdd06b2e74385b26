/*
 * Runs a subscription paywall that plays a looping bundled video, offers year, half-year and month
 * plans in two mirrored option groups, and starts a purchase when a plan or the buy button is
 * tapped. onCreate resolves the three plans, preselects the first one available in year,
 * half-year, month order, and stores sku, planId and selectedIndex for the purchase calls and the
 * retain dialog. A SkuEntity posted on the event bus turns the year option into an offer for 30
 * seconds with a countdown and a discount animation. Lifecycle callbacks pause, resume and release
 * the player.
 */
package com.evdavan.aio.vip

import util.RemoteSkuUtils
import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ContentResolver
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.common.ContextUtil
import com.airbnb.lottie.LottieAnimationView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.activity.MainActivity
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.view.widget.FlickerRoundRectLayout
import com.evdavan.view.widget.RippleBackground
import com.stx.xhb.androidx.XBanner
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import util.FirebaseEvent
import util.FirebaseUtil

/**
 * Every selection is mirrored across a top and a bottom option group, so each tap handler updates
 * both groups' selected states and check icons together.
 */
class GuideVip55Activity : GuideVipCommonActivity(), View.OnClickListener {
    /**
     * Discount animation view; its end listener hides it and starts the year price animations, and
     * each accepted offer event shows and replays it.
     */
    private var discountAnim: LottieAnimationView? = null
    /**
     * Chosen plan index: 0 year, 1 half-year, 2 month, passed to the retain dialog when a payment
     * is cancelled.
     */
    private var selectedIndex = 0
    /**
     * Set by the first navigateToMain call so that later calls return without opening the main
     * screen again.
     */
    private var hasNavigated = false
    /**
     * True while an offer SKU from the event bus is active; it blocks further offer events and
     * makes the year taps buy the offer instead of the regular year plan, and the countdown's
     * onFinish clears it.
     */
    private var skuReceived = false
    private lateinit var banner: XBanner
    /**
     * The "55" returned here matches the suffix appended to the show-source analytics label in
     * onCreate.
     */
    override fun getVersion(): String {
        return "55"
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_guide_vip55
    }

    /**
     * Buys whatever sku and planId the last selection or offer event stored, using the
     * two-argument startPurchase form, while the option taps pass true as a third argument.
     */
    override fun onClick(v: View) {
        startPurchase(sku, planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private lateinit var playerView: PlayerView
    /**
     * Reads plans from RemoteSkuUtils.pay1 when that map is present and holds keys, otherwise
     * defers to the superclass lookup. A key missing from a non-empty map yields a new default
     * SkuEntity instead of the superclass result, so with a map holding only "year", a request for
     * "month" returns SkuEntity().
     */
    override fun getSkuByKey(key: String): SkuEntity {
        if (RemoteSkuUtils.pay1 == null) {
            return super.getSkuByKey(key)
        }
        val skuMap = RemoteSkuUtils.pay1
        // A null map and an empty map both fall back to the superclass, so the remote map takes
        // over only once it holds at least one key.
        if (skuMap?.keys?.isEmpty() == true) {
            return super.getSkuByKey(key)
        }
        val skuEntityTemp = skuMap?.get(key)
        return skuEntityTemp ?: SkuEntity()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These views are kept in fields because onDestroy stops the flicker and ripple, and the
        // countdown and offer event write to the countdown texts and layout.
        buyContainer = findViewById(R.id.buy_container)
        ripple = findViewById(R.id.ripple)
        countTimeLayout = findViewById(R.id.count_time_layout)
        secondText = findViewById(R.id.second_text)
        runSecondText = findViewById(R.id.run_second_text)
        discountAnim = findViewById(R.id.discount_anim)
        buyContainer?.startFlicker()
        ripple?.startRipple()
        // Only onAnimationEnd acts: each time the discount animation finishes, the year price
        // animations start and the animation view is hidden until the next offer event shows it.
        discountAnim?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                startAnimations()
                discountAnim?.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        // The label joins the remote config value for the route key with "_55", so a config value
        // of 3 gives "ab3_55".
        FirebaseEvent.sendShowSource(getContext(), "And_qu10_options2_click", "ab" + FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.goVipRoute) + "_55")

        playerView = findViewById(R.id.player_view)
        // The video height is 1.11 times the screen width, so a 1080 pixel wide screen gives
        // 1198.8, truncated to 1198 pixels; the cast requires the player view to sit in a
        // RelativeLayout.
        val height = resources.displayMetrics.widthPixels * 1.11f
        val params = playerView.layoutParams as RelativeLayout.LayoutParams
        params.height = height.toInt()
        playerView.layoutParams = params
        // The player is kept in the player field below so onPause, onResume and onDestroy control
        // and release this same instance.
        val player= ExoPlayer.Builder(this).build()
        playerView.player = player
// Build the media item.
        val uri = Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE).path("${R.raw.pay1_top_video}").build()
        // The URI addresses the bundled raw video by its numeric resource id under the
        // android.resource scheme.
        val mediaItem = MediaItem.fromUri(uri)
// Set the media item to be played.
        player.setMediaItem(mediaItem)
// Prepare the player.
        player.prepare()
         // Repeat-all loops the single item without end, and playWhenReady starts it as soon as
         // preparation completes.
         player.repeatMode=Player.REPEAT_MODE_ALL
// Start the playback.
        player.playWhenReady =true

        this.player=player

        // 选项
        val year= findViewById<TextView>(R.id.year)
        val ratio= findViewById<TextView>(R.id.ratio)
        val yearPrice= findViewById<TextView>(R.id.year_price)
        val monthDiscount= findViewById<TextView>(R.id.month_discount)
        val monthOriginal= findViewById<TextView>(R.id.month_original)
        val halfDiscount= findViewById<TextView>(R.id.half_discount)
        val halfOriginal= findViewById<TextView>(R.id.half_original)
        val yearLayout= findViewById<RelativeLayout>(R.id.year_layout)
        val monthLayout= findViewById<RelativeLayout>(R.id.month_layout)
        val halfLayout= findViewById<RelativeLayout>(R.id.half_layout)
        val selectedMonth= findViewById<ImageView>(R.id.month_select_image)
        val selectedHalf= findViewById<ImageView>(R.id.half_select_image)
        val selectedYear= findViewById<ImageView>(R.id.year_select_image)
        val bottomYearLayout= findViewById<RelativeLayout>(R.id.bottom_year_layout)
        val bottomMonthLayout= findViewById<RelativeLayout>(R.id.bottom_month_layout)
        val bottomHalfLayout= findViewById<RelativeLayout>(R.id.bottom_half_layout)
        val bottomSelectedMonth= findViewById<ImageView>(R.id.bottom_month_select_image)
        val bottomSelectedHalf= findViewById<ImageView>(R.id.bottom_half_select_image)
        val bottomSelectedYear= findViewById<ImageView>(R.id.bottom_year_select_image)
        val bottomYear= findViewById<TextView>(R.id.bottom_year)
        val bottomRatio= findViewById<TextView>(R.id.bottom_ratio)
        val bottomYearPrice= findViewById<TextView>(R.id.bottom_year_price)
        val bottomMonthDiscount= findViewById<TextView>(R.id.bottom_month_discount)
        val bottomHalfDiscount= findViewById<TextView>(R.id.bottom_half_discount)
        val bottomMonthOriginal= findViewById<TextView>(R.id.bottom_month_original)
        val bottomHalfOriginal= findViewById<TextView>(R.id.bottom_half_original)

        // The three plans are resolved once here and captured by the tap handlers below, so later
        // changes to the remote map do not reach those handlers.
        val yearSku = getSkuByKey("year")
        val monthSku = getSkuByKey("month")
        val halfYearSku = getSkuByKey("half_year")
        // Preselection priority is year, then half-year, then month: each later block selects its
        // plan only when every earlier plan has an empty sku. With no year sku but a half-year
        // sku, the half-year block selects index 1 and the month block only fills its prices.
        if (!TextUtils.isEmpty(yearSku.sku)) {
            sku = yearSku.sku
            planId = yearSku.planId
            selectedIndex = 0
            bottomYearLayout.isSelected = true
            bottomMonthLayout.isSelected = false
            bottomHalfLayout.isSelected = false
            // The ratio labels are visible only while the year plan is selected; every other
            // selection sets them INVISIBLE, which keeps their space in the layout.
            ratio.visibility = View.VISIBLE
            bottomRatio.visibility = View.VISIBLE
            bottomSelectedYear.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            bottomSelectedMonth.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomSelectedHalf.setImageResource(R.mipmap.vip20_select_no_icon)
            yearLayout.isSelected = true
            monthLayout.isSelected = false
            halfLayout.isSelected = false
            selectedYear.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            selectedMonth.setImageResource(R.mipmap.vip20_select_no_icon)
            selectedHalf.setImageResource(R.mipmap.vip20_select_no_icon)
            year.text = VipManager.getPeriodPrice(yearSku.sku, "", "$3.33", 12.0f, yearSku.planId)
            yearPrice.text = VipManager.getPriceWithPeriod(yearSku.sku, "", "$39.99", yearSku.planId)
            bottomYear.text = VipManager.getPeriodPrice(yearSku.sku, "", "$3.33", 12.0f, yearSku.planId)
            bottomYearPrice.text = VipManager.getPriceWithPeriod(yearSku.sku, "", "$39.99", yearSku.planId)
        } else {
            findViewById<View>(R.id.year_out).visibility = View.GONE
            findViewById<View>(R.id.bottom_out).visibility = View.GONE
        }

        if (!TextUtils.isEmpty(halfYearSku.sku)) {
            if (TextUtils.isEmpty(yearSku.sku)) {
                sku = halfYearSku.sku
                planId = halfYearSku.planId
                // The half-year rows are shown again here when they become the default.
                bottomHalfLayout.visibility = View.VISIBLE
                halfLayout.visibility = View.VISIBLE
                selectedIndex = 1
                bottomYearLayout.isSelected = false
                bottomMonthLayout.isSelected = false
                bottomHalfLayout.isSelected = true
                ratio.visibility = View.INVISIBLE
                bottomRatio.visibility = View.INVISIBLE
                bottomSelectedYear.setImageResource(R.mipmap.vip20_select_no_icon)
                bottomSelectedMonth.setImageResource(R.mipmap.vip20_select_no_icon)
                bottomSelectedHalf.setImageResource(R.mipmap.save_sleep_log_dialog_select)
                yearLayout.isSelected = false
                monthLayout.isSelected = false
                halfLayout.isSelected = true
                selectedYear.setImageResource(R.mipmap.vip20_select_no_icon)
                selectedMonth.setImageResource(R.mipmap.vip20_select_no_icon)
                selectedHalf.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            }
            // Prices are filled whether or not this plan is the default; only the selection state
            // depends on the year sku being empty.
            halfDiscount.text = VipManager.getPeriodPrice(halfYearSku.sku, "", "$6.99", 6f, halfYearSku.planId)
            // The original-price line joins the formatted price with "/", "6 ", the months string,
            // a comma and the cancel-anytime string.
            halfOriginal.text = VipManager.getPriceWithPeriod(halfYearSku.sku, "", "$119.98", halfYearSku.planId) + "/" + "6 " + getString(R.string.months) + "," + getString(R.string.cancel_anytime)
            bottomHalfDiscount.text = VipManager.getPeriodPrice(halfYearSku.sku, "", "$6.99", 6f, halfYearSku.planId)
            bottomHalfOriginal.text = VipManager.getPriceWithPeriod(halfYearSku.sku, "", "$119.98", halfYearSku.planId) + "/" + "6 " + getString(R.string.months) + "," + getString(R.string.cancel_anytime)
        } else {
            bottomHalfLayout.visibility = View.GONE
            halfLayout.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(monthSku.sku)) {
            if (TextUtils.isEmpty(yearSku.sku) && TextUtils.isEmpty(halfYearSku.sku)) {
                sku = monthSku.sku
                planId = monthSku.planId
                selectedIndex = 2
                bottomYearLayout.isSelected = false
                bottomMonthLayout.isSelected = true
                bottomHalfLayout.isSelected = false
                ratio.visibility = View.INVISIBLE
                bottomRatio.visibility = View.INVISIBLE
                bottomSelectedYear.setImageResource(R.mipmap.vip20_select_no_icon)
                bottomSelectedMonth.setImageResource(R.mipmap.save_sleep_log_dialog_select)
                bottomSelectedHalf.setImageResource(R.mipmap.vip20_select_no_icon)
                yearLayout.isSelected = false
                monthLayout.isSelected = true
                halfLayout.isSelected = false
                selectedYear.setImageResource(R.mipmap.vip20_select_no_icon)
                selectedMonth.setImageResource(R.mipmap.save_sleep_log_dialog_select)
                selectedHalf.setImageResource(R.mipmap.vip20_select_no_icon)
            }
            monthDiscount.text = VipManager.getPriceWithPeriod(monthSku.sku, "", "$9.99", monthSku.planId)
            // The month row's original price uses the multiplied formatter with a factor of 12,
            // followed by the vip20_title5 string.
            monthOriginal.text = VipManager.getPriceWithPeriodMultiplied(monthSku.sku, "", "$119.98", 12f, monthSku.planId) + getString(R.string.vip20_title5)
            bottomMonthDiscount.text = VipManager.getPriceWithPeriod(monthSku.sku, "", "$9.99", monthSku.planId)
            bottomMonthOriginal.text = VipManager.getPriceWithPeriodMultiplied(monthSku.sku, "", "$119.98", 12f, monthSku.planId) + getString(R.string.vip20_title5)
        } else {
            bottomMonthLayout.visibility = View.GONE
            monthLayout.visibility = View.GONE
        }

        // Both year handlers choose the active offer while skuReceived is true, showing the
        // countdown again, and otherwise the year plan captured at creation; they then buy at
        // once, so a tap both selects and purchases.
        yearLayout.setOnClickListener(View.OnClickListener {
            selectedIndex = 0
            bottomYearLayout.isSelected = true
            bottomMonthLayout.isSelected = false
            bottomHalfLayout.isSelected = false
            ratio.visibility = View.VISIBLE
            bottomRatio.visibility = View.VISIBLE
            bottomSelectedYear.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            bottomSelectedMonth.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomSelectedHalf.setImageResource(R.mipmap.vip20_select_no_icon)
            yearLayout.isSelected = true
            monthLayout.isSelected = false
            halfLayout.isSelected = false
            selectedYear.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            selectedMonth.setImageResource(R.mipmap.vip20_select_no_icon)
            selectedHalf.setImageResource(R.mipmap.vip20_select_no_icon)

            if (skuReceived) {
                sku = eventSkuId
                planId = eventSkuName
                countTimeLayout?.visibility = View.VISIBLE
            } else {
                sku = yearSku.sku
                planId = yearSku.planId
            }
            startPurchase(sku, planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
        // Same steps as the top year handler for the bottom group; a change to one should be made
        // in the other too.
        bottomYearLayout.setOnClickListener(View.OnClickListener {
            selectedIndex = 0
            bottomYearLayout.isSelected = true
            bottomMonthLayout.isSelected = false
            bottomHalfLayout.isSelected = false
            ratio.visibility = View.VISIBLE
            bottomRatio.visibility = View.VISIBLE
            bottomSelectedYear.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            bottomSelectedMonth.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomSelectedHalf.setImageResource(R.mipmap.vip20_select_no_icon)
            yearLayout.isSelected = true
            monthLayout.isSelected = false
            halfLayout.isSelected = false
            selectedYear.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            selectedMonth.setImageResource(R.mipmap.vip20_select_no_icon)
            selectedHalf.setImageResource(R.mipmap.vip20_select_no_icon)

            if (skuReceived) {
                sku = eventSkuId
                planId = eventSkuName
                countTimeLayout?.visibility = View.VISIBLE
            } else {
                sku = yearSku.sku
                planId = yearSku.planId
            }
            startPurchase(sku, planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })

        // Half-year and month taps always buy their own captured plan; while an offer is active
        // they only hide the countdown, leaving skuReceived and the timer running so a year tap
        // can bring the offer back.
        halfLayout.setOnClickListener(View.OnClickListener {
            sku = halfYearSku.sku
            planId = halfYearSku.planId
            selectedIndex = 1
            bottomYearLayout.isSelected = false
            bottomMonthLayout.isSelected = false
            bottomHalfLayout.isSelected = true
            ratio.visibility = View.INVISIBLE
            bottomRatio.visibility = View.INVISIBLE
            bottomSelectedYear.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomSelectedMonth.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomSelectedHalf.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            yearLayout.isSelected = false
            monthLayout.isSelected = false
            halfLayout.isSelected = true
            selectedYear.setImageResource(R.mipmap.vip20_select_no_icon)
            selectedMonth.setImageResource(R.mipmap.vip20_select_no_icon)
            selectedHalf.setImageResource(R.mipmap.save_sleep_log_dialog_select)

            if (skuReceived) {
                countTimeLayout?.visibility = View.GONE
            }
            startPurchase(sku, planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
        // Mirrors the top half-year handler.
        bottomHalfLayout.setOnClickListener(View.OnClickListener {
            sku = halfYearSku.sku
            planId = halfYearSku.planId
            selectedIndex = 1
            bottomYearLayout.isSelected = false
            bottomMonthLayout.isSelected = false
            bottomHalfLayout.isSelected = true
            ratio.visibility = View.INVISIBLE
            bottomRatio.visibility = View.INVISIBLE
            bottomSelectedYear.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomSelectedMonth.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomSelectedHalf.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            yearLayout.isSelected = false
            monthLayout.isSelected = false
            halfLayout.isSelected = true
            selectedYear.setImageResource(R.mipmap.vip20_select_no_icon)
            selectedMonth.setImageResource(R.mipmap.vip20_select_no_icon)
            selectedHalf.setImageResource(R.mipmap.save_sleep_log_dialog_select)

            if (skuReceived) {
                countTimeLayout?.visibility = View.GONE
            }
            startPurchase(sku, planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })

        // Month taps set index 2, which the retain dialog receives if this purchase is cancelled.
        monthLayout.setOnClickListener(View.OnClickListener {
            sku = monthSku.sku
            planId = monthSku.planId
            selectedIndex = 2
            bottomYearLayout.isSelected = false
            bottomMonthLayout.isSelected = true
            bottomHalfLayout.isSelected = false
            ratio.visibility = View.INVISIBLE
            bottomRatio.visibility = View.INVISIBLE
            bottomSelectedYear.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomSelectedMonth.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            bottomSelectedHalf.setImageResource(R.mipmap.vip20_select_no_icon)
            yearLayout.isSelected = false
            monthLayout.isSelected = true
            halfLayout.isSelected = false
            selectedYear.setImageResource(R.mipmap.vip20_select_no_icon)
            selectedMonth.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            selectedHalf.setImageResource(R.mipmap.vip20_select_no_icon)

            if (skuReceived) {
                countTimeLayout?.visibility = View.GONE
            }
            startPurchase(sku, planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
        // Mirrors the top month handler.
        bottomMonthLayout.setOnClickListener(View.OnClickListener {
            sku = monthSku.sku
            planId = monthSku.planId
            selectedIndex = 2
            bottomYearLayout.isSelected = false
            bottomMonthLayout.isSelected = true
            bottomHalfLayout.isSelected = false
            ratio.visibility = View.INVISIBLE
            bottomRatio.visibility = View.INVISIBLE
            bottomSelectedYear.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomSelectedMonth.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            bottomSelectedHalf.setImageResource(R.mipmap.vip20_select_no_icon)
            yearLayout.isSelected = false
            monthLayout.isSelected = true
            halfLayout.isSelected = false
            selectedYear.setImageResource(R.mipmap.vip20_select_no_icon)
            selectedMonth.setImageResource(R.mipmap.save_sleep_log_dialog_select)
            selectedHalf.setImageResource(R.mipmap.vip20_select_no_icon)

            if (skuReceived) {
                countTimeLayout?.visibility = View.GONE
            }
            startPurchase(sku, planId, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })

        // The buy container uses this activity as its listener, so its taps go to onClick.
        findViewById<View>(R.id.buy_container).setOnClickListener(this@GuideVip55Activity)
        // 底部隐私协议
        val privacyPolicy = findViewById<TextView>(R.id.pay_policy)
        // Underlines the policy text; a tap opens the pay privacy URL string through ContextUtil.
        privacyPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        privacyPolicy.setOnClickListener {
            ContextUtil.openUrl(this@GuideVip55Activity, getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The second link opens a different string resource, more_privacy_url.
        val privacyPolicy1 = findViewById<TextView>(R.id.pay_privacy_policy)
        privacyPolicy1.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        privacyPolicy1.setOnClickListener {
            ContextUtil.openUrl(this@GuideVip55Activity, getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        banner = findViewById(R.id.banner)
        // The banner reuses the GuideBanner model and item layout of GuideVip50Activity; each
        // entry holds name and comment string ids, an avatar image id and a date string.
        val dataList = ArrayList<GuideVip50Activity.GuideBanner>()
        dataList.add(GuideVip50Activity.GuideBanner(R.string.guided1_plan1_name1, R.mipmap.guided_plan1_head1, R.string.vip54_comment1, "2023/06/23"))
        dataList.add(GuideVip50Activity.GuideBanner(R.string.guided1_plan1_name2, R.mipmap.guided_plan1_head2, R.string.vip54_comment2, "2023/06/29"))
        dataList.add(GuideVip50Activity.GuideBanner(R.string.guided1_plan1_name3, R.mipmap.guided_plan1_head3, R.string.vip54_comment3, "2023/07/02"))
        banner.setBannerData(R.layout.guided_vip50_banner_layout, dataList)
        // The loader fills each page through its views' ids and skips any model that is not a
        // GuideBanner, leaving that page's views as inflated.
        banner.loadImage { _, model, view, _ ->
            val name = view.findViewById<TextView>(R.id.name)
            val head = view.findViewById<ImageView>(R.id.head)
            val title = view.findViewById<TextView>(R.id.title)
            val date = view.findViewById<TextView>(R.id.date)
            if (model is GuideVip50Activity.GuideBanner) {
                name.setText(model.name)
                head.setImageResource(model.head)
                title.setText(model.title)
                date.setText(model.date)
            }
        }
    }

    /**
     * Once a retain dialog has been shown, retainShown makes later cancellations return at once.
     */
    override fun onPayCancelled() {
        if (retainShown) {
            return
        }
        // The dialog opens 300 ms after cancellation inside lifecycleScope, so it is dropped if
        // the activity is destroyed during that delay; it receives selectedIndex for the chosen
        // plan.
        lifecycleScope.launch {
            delay(300)
            VipNavigator.showRetainPayVip(this@GuideVip55Activity, selectedIndex)
            retainShown = true
        }
    }

    /**
     * Animation sets rebuilt by every startAnimations call; onDestroy cancels both.
     */
    private var firstAnimatorSet: AnimatorSet? = null
    var secondAnimatorSet: AnimatorSet? = null

    /**
     * Holds the player built in onCreate so pause, resume and release reach the same instance.
     */
    private var player: ExoPlayer? = null
    private var buyContainer: FlickerRoundRectLayout? = null
    private var ripple: RippleBackground? = null
    private var countTimeLayout: LinearLayoutCompat? = null
    private var secondText: TextView? = null
    private var runSecondText: TextView? = null
    var countDownTimer: CountDownTimer? = null
    /**
     * Remaining countdown time in milliseconds, 30000 at start; each tick overwrites it and each
     * accepted offer event resets it to 30000 before a new timer starts.
     */
    private var countDownMillis: Long = 30 * 1000

    /**
     * After super.onDestroy, stops the flicker, ripple, countdown and both animation sets, then
     * releases the player.
     */
    override fun onDestroy() {
        super.onDestroy()
        buyContainer?.stopFlicker()
        ripple?.stopRipple()
        countDownTimer?.cancel()
        firstAnimatorSet?.cancel()
        secondAnimatorSet?.cancel()
        // 释放播放器实例
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        // 在暂停时也暂停播放器
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        // 在回到前台时恢复播放器
        player?.play()
    }

    /**
     * Opens MainActivity once per instance; fromActivity is forwarded under "extra_activity_from"
     * only when it is non-empty, otherwise the bundle goes out without that entry.
     */
    override fun navigateToMain() {
        if (hasNavigated) {
            return
        }
        hasNavigated = true
        val bundle = Bundle()
        if (!TextUtils.isEmpty(fromActivity)) {
            bundle.putString("extra_activity_from", fromActivity)
        }
        ContextUtil.startActivityWithBundle(getContext(), MainActivity::class.java, bundle)
    }

    /**
     * Rebuilds the two year price animation sets on each call, cancelling any running ones first
     * so repeated discount animation ends do not stack overlapping animators.
     */
    private fun startAnimations() {
        firstAnimatorSet?.cancel()
        secondAnimatorSet?.cancel()
        firstAnimatorSet = AnimatorSet()
        secondAnimatorSet = AnimatorSet()

        val year = findViewById<TextView?>(R.id.year)
        val yearPrice = findViewById<TextView?>(R.id.year_price)
        // The first set fades the year text and the year price out together.
        val hideYear = ObjectAnimator.ofFloat(year, "alpha", 0.1f, 0f).apply {
            duration = 500
        }
        val showYear = ObjectAnimator.ofFloat(year, "alpha", 0f, 1f).apply {
            duration = 500
        }
        // Both year texts slide up from 200 pixels below their place to rest while fading in over
        // 500 ms.
        val upYear = ObjectAnimator.ofFloat(year, "translationY", 200f, 0f).apply {
            duration = 500
        }
        val hideYearPrice = ObjectAnimator.ofFloat(yearPrice, "alpha", 1f, 0f)
        hideYear.duration = 500
        val showYearPrice = ObjectAnimator.ofFloat(yearPrice, "alpha", 0f, 1f).apply {
            duration = 500
        }
        val upYearPrice = ObjectAnimator.ofFloat(yearPrice, "translationY", 200f, 0f).apply {
            duration = 500
        }
        // play().with() runs the paired animators at the same time; the two sets are tied together
        // only through the listeners added below.
        firstAnimatorSet?.play(hideYear)?.with(hideYearPrice)
        secondAnimatorSet?.play(showYear)?.with(showYearPrice)?.with(upYear)?.with(
            upYearPrice
        )
        secondAnimatorSet?.addListener(SecondAnimatorListener())
        // The first set's listener receives both year views and this activity; only the first set
        // is started here.
        firstAnimatorSet?.addListener(FirstAnimatorListener(year, this@GuideVip55Activity, yearPrice))
        firstAnimatorSet?.start()
    }

    /**
     * Replaces any existing timer, then counts down from countDownMillis with a 10 ms tick, which
     * drives the two-digit seconds and hundredths display.
     */
    private fun startCountDown() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
        countDownTimer = object : CountDownTimer(countDownMillis, 10) {
            override fun onTick(millisUntilFinished: Long) {
                // Each tick stores the remaining time, so countDownMillis holds the latest value
                // the timer reported.
                countDownMillis = millisUntilFinished
                val mGivenTime = millisUntilFinished.toInt()
                // Seconds are taken within the minute and hundredths from the remaining
                // milliseconds: 12345 gives 12345 % 60000 / 1000 = 12 and 12345 / 10 % 100 = 34,
                // shown as "12" and "34"; 5070 gives "05" and "07" after zero padding.
                val restSeconds: Int = mGivenTime % (60 * 1000) / 1000
                val restMilliSeconds: Int = mGivenTime / 10 % 100
                secondText?.text =
                    (if (restSeconds < 10) "0" else "") + restSeconds.toString()
                runSecondText?.text =
                    (if (restMilliSeconds < 10) "0" else "") + restMilliSeconds.toString()
            }

            @SuppressLint("SetTextI18n")
            override fun onFinish() {
                // When time runs out the offer ends: clearing skuReceived lets a new event start
                // another offer, and year taps go back to the regular year plan.
                skuReceived = false
                // Only a selection still on the offer is replaced; if the user had switched to
                // half-year or month, sku and planId stay as they are.
                if (sku == eventSkuId) {
                    sku = getYearSku().sku
                    planId = getYearSku().planId
                }

                // Both year price groups are rewritten from getYearSku, and the countdown row is
                // hidden.
                val yearSku = getYearSku()
                findViewById<TextView>(R.id.bottom_year).text = VipManager.getPeriodPrice(yearSku.sku, "", "$3.33", 12.0f, yearSku.planId)
                findViewById<TextView>(R.id.bottom_year_price).text = VipManager.getPriceWithPeriod(yearSku.sku, "", "$39.99", yearSku.planId)

                val year = findViewById<TextView>(R.id.year)
                val yearPrice = findViewById<TextView>(R.id.year_price)
                year.text = VipManager.getPeriodPrice(yearSku.sku, "", "$3.33", 12.0f, yearSku.planId)
                yearPrice.text = VipManager.getPriceWithPeriod(yearSku.sku, "", "$39.99", yearSku.planId)
                countTimeLayout?.visibility = View.GONE
            }
        }
        countDownTimer?.start()
    }

    /**
     * Receives SkuEntity events on the main thread; only an event arriving while no offer is
     * active is used, and later ones are ignored until the countdown's onFinish clears
     * skuReceived.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(skuTemp: SkuEntity) {
        if (!skuReceived) {
            // The offer SKU is kept apart from sku so the year taps can select it again
            // after the user has picked another plan.
            eventSkuId = skuTemp.sku
            eventSkuName = skuTemp.planId
            // The offer becomes the current purchase target at once, without changing
            // selectedIndex or the option highlights.
            sku = skuTemp.sku
            planId = skuTemp.planId
            skuReceived = true
            // Each new offer gets a full 30 seconds, whatever an earlier timer left in
            // countDownMillis.
            countDownMillis = 30 * 1000
            startCountDown()
            // Rewinding to progress 0 replays the discount animation from its start; its end
            // listener then runs startAnimations and hides the view.
            discountAnim?.visibility = View.VISIBLE
            discountAnim?.setProgress(0f)
            discountAnim?.playAnimation()
            countTimeLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Hold the offer's sku and plan id; year taps reuse both, and onFinish compares sku against
     * eventSkuId to decide whether to fall back to the year plan.
     */
    var eventSkuId = ""
    var eventSkuName = ""


}
