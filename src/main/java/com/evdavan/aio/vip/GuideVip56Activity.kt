/*
 * Shows a subscription paywall with three plans (year, half year, month) in two mirrored sets of
 * option rows, a top set and a bottom set, which every click handler keeps in step. onCreate reads
 * each plan through getSkuByKey and hides any plan whose sku is empty. It then preselects the
 * first available plan in the order year, half year, month, and stores that choice in the
 * inherited sku and planId that each purchase call reads. An SkuEntity posted on EventBus replaces
 * the current sku for one thirty-second countdown and plays a discount animation that leads into
 * startPriceAnimation. When the countdown ends, the year prices, and the sku if the offer is still
 * selected, go back to getYearSku. A cancelled payment shows a retain screen once, and
 * MainActivity is opened at most once.
 */
package com.evdavan.aio.vip

import util.RemoteSkuUtils
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import app.common.ContextUtil
import com.airbnb.lottie.LottieAnimationView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.activity.MainActivity
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.view.widget.FlickerRoundRectLayout
import com.evdavan.view.widget.RippleBackground
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import util.FirebaseEvent
import util.FirebaseUtil

/**
 * sku, planId, fromActivity and retainShown, used throughout, come from GuideVipCommonActivity;
 * the OnClickListener implementation serves only the buy_container button.
 */
class GuideVip56Activity : GuideVipCommonActivity(), View.OnClickListener {
    /**
     * Fades the two year price texts out; startPriceAnimation rebuilds it and onDestroy cancels
     * it.
     */
    private var showPriceAnimator: AnimatorSet? = null
    /**
     * Companion set that fades those texts back in while sliding them up; this class builds it but
     * does not start it itself, and it is cancelled together with showPriceAnimator.
     */
    var hidePriceAnimator: AnimatorSet? = null

    private var buyContainer: FlickerRoundRectLayout? = null
    private var ripple: RippleBackground? = null
    private var countTimeLayout: LinearLayoutCompat? = null
    private var secondText: TextView? = null
    private var runSecondText: TextView? = null
    private var discountAnim: LottieAnimationView? = null

    /**
     * True from the first SkuEntity event until the countdown finishes; while true, year clicks
     * buy the event sku and show the countdown, and further events are ignored.
     */
    private var skuLoaded = false
    /**
     * Running countdown, if any; startCountdown cancels the old one before creating a new one, and
     * onDestroy cancels it.
     */
    var countdownTimer: CountDownTimer? = null
    /**
     * Remaining countdown time in ms, updated on each tick; onEventMainThread resets it to 30000
     * before each start, so every round lasts thirty seconds.
     */
    private var countdownMillis = 30000L

    /**
     * Selected plan: 0 year, 1 half year, 2 month. onPayCancelled passes it to the retain screen.
     */
    private var selectedIndex = 0
    /**
     * sku and planId of the SkuEntity event; year clicks buy them while skuLoaded, and onFinish
     * compares against selectedSkuCode to tell whether the offer is still selected.
     */
    var selectedSkuCode = ""
    var selectedSkuTitle = ""
    /**
     * Guard so navigateToMain starts MainActivity at most once per instance.
     */
    private var navigatedToMain = false

    override fun getContentViewLayoutRes(): Int = R.layout.activity_guide_vip56

    override fun getVersion(): String = "56"

    /**
     * Binds views, starts decorations, logs the show event, fills prices for each plan, picks the
     * default plan and wires the option, buy and policy clicks. The default follows the priority
     * year, then half year, then month: each later block selects itself only when every earlier
     * sku is empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        buyContainer = findViewById(R.id.buy_container)
        ripple = findViewById(R.id.ripple)
        countTimeLayout = findViewById(R.id.count_time_layout)
        secondText = findViewById(R.id.second_text)
        runSecondText = findViewById(R.id.run_second_text)
        discountAnim = findViewById(R.id.discount_anim)

        // Flicker and ripple run for the whole life of the screen and are stopped in onDestroy.
        buyContainer?.startFlicker()
        ripple?.startRipple()

        // onEventMainThread plays the discount animation; when it ends, the price animation starts
        // and the Lottie view is hidden until the next event shows it again.
        discountAnim?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                startPriceAnimation()
                discountAnim?.visibility = View.GONE
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })

        // The label joins the remote config route value and this version, so a route value of 3
        // gives ab3_56.
        FirebaseEvent.sendShowSource(
            getContext(),
            "And_qu10_options2_click",
            "ab" + FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.goVipRoute) + "_" + getVersion()
        )

        val yearOriginal: TextView = findViewById(R.id.year_original)
        // OR keeps the view's existing paint flags and adds strike-through to the original year
        // price.
        yearOriginal.paintFlags = yearOriginal.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        val year: TextView = findViewById(R.id.year)
        val ratio: TextView = findViewById(R.id.ratio)
        val yearPrice: TextView = findViewById(R.id.year_price)
        val monthDiscount: TextView = findViewById(R.id.month_discount)
        val monthOriginal: TextView = findViewById(R.id.month_original)
        val halfDiscount: TextView = findViewById(R.id.half_discount)
        val halfOriginal: TextView = findViewById(R.id.half_original)

        val yearLayout: RelativeLayout = findViewById(R.id.year_layout)
        val monthLayout: RelativeLayout = findViewById(R.id.month_layout)
        val halfLayout: RelativeLayout = findViewById(R.id.half_layout)

        val monthImage: ImageView = findViewById(R.id.month_select_image)
        val halfImage: ImageView = findViewById(R.id.half_select_image)
        val yearImage: ImageView = findViewById(R.id.year_select_image)

        val bottomYearOriginal: TextView = findViewById(R.id.bottom_year_original)
        // The bottom copy takes its flags from yearOriginal, which already carry strike-through
        // after the line above, so both originals end up struck through.
        bottomYearOriginal.paintFlags = yearOriginal.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val bottomYearLayout: RelativeLayout = findViewById(R.id.bottom_year_layout)
        val bottomMonthLayout: RelativeLayout = findViewById(R.id.bottom_month_layout)
        val bottomHalfLayout: RelativeLayout = findViewById(R.id.bottom_half_layout)
        val bottomMonthImage: ImageView = findViewById(R.id.bottom_month_select_image)
        val bottomHalfImage: ImageView = findViewById(R.id.bottom_half_select_image)
        val bottomYearImage: ImageView = findViewById(R.id.bottom_year_select_image)

        val bottomYear: TextView = findViewById(R.id.bottom_year)
        val bottomRatio: TextView = findViewById(R.id.bottom_ratio)
        val bottomYearPrice: TextView = findViewById(R.id.bottom_year_price)
        val bottomMonthDiscount: TextView = findViewById(R.id.bottom_month_discount)
        val bottomHalfDiscount: TextView = findViewById(R.id.bottom_half_discount)
        val bottomMonthOriginal: TextView = findViewById(R.id.bottom_month_original)
        val bottomHalfOriginal: TextView = findViewById(R.id.bottom_half_original)

        yearOriginal.text = VipManager.getSaveText(
            "year_119.99_4.23", "", "$99.99"
        )
        bottomYearOriginal.text = VipManager.getSaveText(
            "year_119.99_4.23", "", "$99.99"
        )

        // An empty sku in any of these entities hides that plan below and removes it from the
        // default choice.
        val year95 = getSkuByKey("year")
        val month95 = getSkuByKey("month")
        val half95 = getSkuByKey("half_year")

        // Year is available, so it becomes the default: both year rows are selected and both ratio
        // labels are shown. Its price texts come from VipManager using the year sku and plan id.
        if (!TextUtils.isEmpty(year95.sku)) {
            sku = year95.sku
            planId = year95.planId
            selectedIndex = 0
            bottomYearLayout.isSelected = true
            bottomMonthLayout.isSelected = false
            bottomHalfLayout.isSelected = false
            ratio.visibility = View.VISIBLE
            bottomRatio.visibility = View.VISIBLE
            bottomYearImage.setImageResource(R.drawable.vip5_select_icon)
            bottomMonthImage.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomHalfImage.setImageResource(R.mipmap.vip20_select_no_icon)

            yearLayout.isSelected = true
            monthLayout.isSelected = false
            halfLayout.isSelected = false
            yearImage.setImageResource(R.drawable.vip5_select_icon)
            monthImage.setImageResource(R.mipmap.vip20_select_no_icon)
            halfImage.setImageResource(R.mipmap.vip20_select_no_icon)

            year.text = VipManager.getPeriodPrice(
                year95.sku, "", "$3.33", 12f, year95.planId
            )
            yearPrice.text = VipManager.getPriceWithPeriod(
                year95.sku, "", "$39.99", year95.planId
            )

            bottomYear.text = VipManager.getPeriodPrice(
                year95.sku, "", "$3.33", 12f, year95.planId
            )
            bottomYearPrice.text = VipManager.getPriceWithPeriod(
                year95.sku, "", "$39.99", year95.planId
            )
        } else {
            // With no year sku, the year containers in both sets are removed.
            val yearOutTemp = findViewById<View>(R.id.year_out)
            yearOutTemp.visibility = View.GONE
            val yearBottomOutTemp = findViewById<View>(R.id.bottom_out)
            yearBottomOutTemp.visibility = View.GONE
        }

        // The half-year prices are filled whenever its sku exists, but it becomes the default only
        // when the year sku is empty. For example, with year empty and half and month present,
        // selectedIndex is 1 and the month rows are filled but unselected.
        if (!TextUtils.isEmpty(half95.sku)) {
            if (TextUtils.isEmpty(year95.sku)) {
                sku = half95.sku
                planId = half95.planId

                bottomHalfLayout.visibility = View.VISIBLE
                halfLayout.visibility = View.VISIBLE

                selectedIndex = 1
                bottomYearLayout.isSelected = false
                bottomMonthLayout.isSelected = false
                bottomHalfLayout.isSelected = true
                ratio.visibility = View.INVISIBLE
                bottomRatio.visibility = View.INVISIBLE
                bottomYearImage.setImageResource(R.mipmap.vip20_select_no_icon)
                bottomMonthImage.setImageResource(R.mipmap.vip20_select_no_icon)
                bottomHalfImage.setImageResource(R.drawable.vip5_select_icon)

                yearLayout.isSelected = false
                monthLayout.isSelected = false
                halfLayout.isSelected = true
                yearImage.setImageResource(R.mipmap.vip20_select_no_icon)
                monthImage.setImageResource(R.mipmap.vip20_select_no_icon)
                halfImage.setImageResource(R.drawable.vip5_select_icon)
            }

            halfDiscount.text = VipManager.getPeriodPrice(
                half95.sku, "", "$6.99", 6f, half95.planId
            )
            // The original-price line appends the six-month period and the cancel-anytime text to
            // VipManager's price string.
            halfOriginal.text = VipManager.getPriceWithPeriod(
                half95.sku, "", "$119.98", half95.planId
            ) + "/" + "6 " + getString(R.string.months) + "," + getString(R.string.cancel_anytime)

            bottomHalfDiscount.text = VipManager.getPeriodPrice(
                half95.sku, "", "$6.99", 6f, half95.planId
            )
            bottomHalfOriginal.text = VipManager.getPriceWithPeriod(
                half95.sku, "", "$119.98", half95.planId
            ) + "/" + "6 " + getString(R.string.months) + "," + getString(R.string.cancel_anytime)
        } else {
            // No half sku: both half rows are removed, so no click can buy an empty half sku.
            bottomHalfLayout.visibility = View.GONE
            halfLayout.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(month95.sku)) {
            // The month plan becomes the default only when neither year nor half year exists. If
            // all three are empty, sku keeps whatever the base class holds.
            if (TextUtils.isEmpty(year95.sku) && TextUtils.isEmpty(half95.sku)) {
                sku = month95.sku
                planId = month95.planId

                selectedIndex = 2
                bottomYearLayout.isSelected = false
                bottomMonthLayout.isSelected = true
                bottomHalfLayout.isSelected = false
                ratio.visibility = View.INVISIBLE
                bottomRatio.visibility = View.INVISIBLE
                bottomYearImage.setImageResource(R.mipmap.vip20_select_no_icon)
                bottomMonthImage.setImageResource(R.drawable.vip5_select_icon)
                bottomHalfImage.setImageResource(R.mipmap.vip20_select_no_icon)

                yearLayout.isSelected = false
                monthLayout.isSelected = true
                halfLayout.isSelected = false
                yearImage.setImageResource(R.mipmap.vip20_select_no_icon)
                monthImage.setImageResource(R.drawable.vip5_select_icon)
                halfImage.setImageResource(R.mipmap.vip20_select_no_icon)
            }

            // Month rows show the single-month price and, as the original, a value VipManager
            // builds from the month sku with a factor of 12f followed by the vip20_title5 text.
            monthDiscount.text = VipManager.getPriceWithPeriod(
                month95.sku, "", "$9.99", month95.planId
            )
            monthOriginal.text = VipManager.getPriceWithPeriodMultiplied(
                month95.sku, "", "$119.98", 12f, month95.planId
            ) + getString(R.string.vip20_title5)

            bottomMonthDiscount.text = VipManager.getPriceWithPeriod(
                month95.sku, "", "$9.99", month95.planId
            )
            bottomMonthOriginal.text = VipManager.getPriceWithPeriodMultiplied(
                month95.sku, "", "$119.98", 12f, month95.planId
            ) + getString(R.string.vip20_title5)
        } else {
            // No month sku: both month rows are removed.
            bottomMonthLayout.visibility = View.GONE
            monthLayout.visibility = View.GONE
        }

        // A year click selects year in both sets and buys at once. While skuLoaded, it buys the
        // event sku and shows the countdown again, which half and month clicks hide; otherwise it
        // buys the year plan read in onCreate.
        yearLayout.setOnClickListener {
            selectedIndex = 0
            bottomYearLayout.isSelected = true
            bottomMonthLayout.isSelected = false
            bottomHalfLayout.isSelected = false
            ratio.visibility = View.VISIBLE
            bottomRatio.visibility = View.VISIBLE
            bottomYearImage.setImageResource(R.drawable.vip5_select_icon)
            bottomMonthImage.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomHalfImage.setImageResource(R.mipmap.vip20_select_no_icon)

            yearLayout.isSelected = true
            monthLayout.isSelected = false
            halfLayout.isSelected = false
            yearImage.setImageResource(R.drawable.vip5_select_icon)
            monthImage.setImageResource(R.mipmap.vip20_select_no_icon)
            halfImage.setImageResource(R.mipmap.vip20_select_no_icon)

            if (skuLoaded) {
                sku = selectedSkuCode
                planId = selectedSkuTitle
                countTimeLayout?.visibility = View.VISIBLE
            } else {
                sku = year95.sku
                planId = year95.planId
            }

            startPurchase(sku, planId, true)

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Half and month clicks always buy their own plan from onCreate. They hide the countdown
        // row if an offer is active but leave the timer running, so its onFinish still runs.
        halfLayout.setOnClickListener {
            sku = half95.sku
            planId = half95.planId

            selectedIndex = 1
            bottomYearLayout.isSelected = false
            bottomMonthLayout.isSelected = false
            bottomHalfLayout.isSelected = true
            ratio.visibility = View.INVISIBLE
            bottomRatio.visibility = View.INVISIBLE
            bottomYearImage.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomMonthImage.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomHalfImage.setImageResource(R.drawable.vip5_select_icon)

            yearLayout.isSelected = false
            monthLayout.isSelected = false
            halfLayout.isSelected = true
            yearImage.setImageResource(R.mipmap.vip20_select_no_icon)
            monthImage.setImageResource(R.mipmap.vip20_select_no_icon)
            halfImage.setImageResource(R.drawable.vip5_select_icon)

            if (skuLoaded) {
                countTimeLayout?.visibility = View.GONE
            }

            startPurchase(sku, planId, true)

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Same flow as the half click, with index 2 and the month plan.
        monthLayout.setOnClickListener {
            sku = month95.sku
            planId = month95.planId

            selectedIndex = 2
            bottomYearLayout.isSelected = false
            bottomMonthLayout.isSelected = true
            bottomHalfLayout.isSelected = false
            ratio.visibility = View.INVISIBLE
            bottomRatio.visibility = View.INVISIBLE
            bottomYearImage.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomMonthImage.setImageResource(R.drawable.vip5_select_icon)
            bottomHalfImage.setImageResource(R.mipmap.vip20_select_no_icon)

            yearLayout.isSelected = false
            monthLayout.isSelected = true
            halfLayout.isSelected = false
            yearImage.setImageResource(R.mipmap.vip20_select_no_icon)
            monthImage.setImageResource(R.drawable.vip5_select_icon)
            halfImage.setImageResource(R.mipmap.vip20_select_no_icon)

            if (skuLoaded) {
                countTimeLayout?.visibility = View.GONE
            }

            startPurchase(sku, planId, true)

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The bottom handlers mirror the top ones exactly, so a click in either set leaves both
        // sets showing the same selection.
        bottomYearLayout.setOnClickListener {
            selectedIndex = 0
            bottomYearLayout.isSelected = true
            bottomMonthLayout.isSelected = false
            bottomHalfLayout.isSelected = false
            ratio.visibility = View.VISIBLE
            bottomRatio.visibility = View.VISIBLE
            bottomYearImage.setImageResource(R.drawable.vip5_select_icon)
            bottomMonthImage.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomHalfImage.setImageResource(R.mipmap.vip20_select_no_icon)

            yearLayout.isSelected = true
            monthLayout.isSelected = false
            halfLayout.isSelected = false
            yearImage.setImageResource(R.drawable.vip5_select_icon)
            monthImage.setImageResource(R.mipmap.vip20_select_no_icon)
            halfImage.setImageResource(R.mipmap.vip20_select_no_icon)

            if (skuLoaded) {
                sku = selectedSkuCode
                planId = selectedSkuTitle
                countTimeLayout?.visibility = View.VISIBLE
            } else {
                sku = year95.sku
                planId = year95.planId
            }

            startPurchase(sku, planId, true)

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        bottomHalfLayout.setOnClickListener {
            sku = half95.sku
            planId = half95.planId

            selectedIndex = 1
            bottomYearLayout.isSelected = false
            bottomMonthLayout.isSelected = false
            bottomHalfLayout.isSelected = true
            ratio.visibility = View.INVISIBLE
            bottomRatio.visibility = View.INVISIBLE
            bottomYearImage.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomMonthImage.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomHalfImage.setImageResource(R.drawable.vip5_select_icon)

            yearLayout.isSelected = false
            monthLayout.isSelected = false
            halfLayout.isSelected = true
            yearImage.setImageResource(R.mipmap.vip20_select_no_icon)
            monthImage.setImageResource(R.mipmap.vip20_select_no_icon)
            halfImage.setImageResource(R.drawable.vip5_select_icon)

            if (skuLoaded) {
                countTimeLayout?.visibility = View.GONE
            }

            startPurchase(sku, planId, true)

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        bottomMonthLayout.setOnClickListener {
            sku = month95.sku
            planId = month95.planId

            selectedIndex = 2
            bottomYearLayout.isSelected = false
            bottomMonthLayout.isSelected = true
            bottomHalfLayout.isSelected = false
            ratio.visibility = View.INVISIBLE
            bottomRatio.visibility = View.INVISIBLE
            bottomYearImage.setImageResource(R.mipmap.vip20_select_no_icon)
            bottomMonthImage.setImageResource(R.drawable.vip5_select_icon)
            bottomHalfImage.setImageResource(R.mipmap.vip20_select_no_icon)

            yearLayout.isSelected = false
            monthLayout.isSelected = true
            halfLayout.isSelected = false
            yearImage.setImageResource(R.mipmap.vip20_select_no_icon)
            monthImage.setImageResource(R.drawable.vip5_select_icon)
            halfImage.setImageResource(R.mipmap.vip20_select_no_icon)

            if (skuLoaded) {
                countTimeLayout?.visibility = View.GONE
            }

            startPurchase(sku, planId, true)

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }


        // The main buy button pays with the current sku. That value was last set by an option
        // click, by onEventMainThread, or by onFinish.
        findViewById<View>(R.id.buy_container).setOnClickListener(this)

        // Underline is assigned as the only paint flag. The four policy links open two URL
        // resources, each through its own companion helper.
        val privacyPolicy: TextView = findViewById(R.id.pay_policy)
        privacyPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        privacyPolicy.setOnClickListener {
            openPayPrivacy(this, it)
        }

        val privacyPolicy2: TextView = findViewById(R.id.pay_privacy_policy)
        privacyPolicy2.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        privacyPolicy2.setOnClickListener {
            openMorePrivacy(this, it)
        }

        val privacyPolicy3: TextView = findViewById(R.id.pay_policy2)
        privacyPolicy3.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        privacyPolicy3.setOnClickListener {
            openPayPrivacyButton(this, it)
        }

        val privacyPolicy4: TextView = findViewById(R.id.pay_privacy_policy2)
        privacyPolicy4.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        privacyPolicy4.setOnClickListener {
            openMorePrivacyButton(this, it)
        }
    }

    /**
     * Cancels any earlier sets first, so a repeated call does not leave two animations driving the
     * same views.
     */
    private fun startPriceAnimation() {
        showPriceAnimator?.cancel()
        hidePriceAnimator?.cancel()

        showPriceAnimator = AnimatorSet()
        hidePriceAnimator = AnimatorSet()

        val year650: TextView = findViewById(R.id.year)
        val year65: TextView = findViewById(R.id.year_price)

        // Show set: over 500 ms, year goes from 0.1 to 0 alpha while year_price fades from 1 to 0,
        // so both price texts end invisible.
        val showIntroduceAnimator2 = ObjectAnimator.ofFloat(year650, "alpha", 0.1f, 0f)
        showIntroduceAnimator2.duration = 500

        val showIntroduceAnimator1 = ObjectAnimator.ofFloat(year650, "alpha", 0f, 1.0f)
        showIntroduceAnimator1.duration = 500

        // Hide set: over 500 ms both texts fade from 0 to 1 and slide from 200 px below into their
        // laid-out position.
        val hideIntroduceAnimator2 = ObjectAnimator.ofFloat(year650, "translationY", 200f, 0f)
        hideIntroduceAnimator2.duration = 500

        val showIntroduceAnimator3 = ObjectAnimator.ofFloat(year65, "alpha", 1f, 0f)
        showIntroduceAnimator3.duration = 500

        val hideIntroduceAnimator3 = ObjectAnimator.ofFloat(year65, "alpha", 0f, 1f)
        hideIntroduceAnimator3.duration = 500

        val hideIntroduceAnimator4 = ObjectAnimator.ofFloat(year65, "translationY", 200f, 0f)
        hideIntroduceAnimator4.duration = 500

        // play(...).with(...) runs the animators together, so each set takes 500 ms in total.
        showPriceAnimator?.play(showIntroduceAnimator2)?.with(showIntroduceAnimator3)

        hidePriceAnimator?.play(showIntroduceAnimator1)?.with(hideIntroduceAnimator3)?.with(
            hideIntroduceAnimator2
        )?.with(hideIntroduceAnimator4)

        // The show listener receives both price views and this activity; of the two sets, only
        // showPriceAnimator is started here.
        showPriceAnimator?.addListener(HidePriceListener(year650, this, year65))
        hidePriceAnimator?.addListener(ShowPriceListener())

        showPriceAnimator?.start()
    }

    /**
     * Uses the remote pay1 map when it has at least one key; a null or empty map falls back to the
     * base lookup. With a non-empty map, a missing key gives a new SkuEntity rather than the base
     * result. For example, a map holding only year gives default entities for month and half_year.
     */
    override fun getSkuByKey(key: String): SkuEntity {
        if (RemoteSkuUtils.pay1 == null) {
            return super.getSkuByKey(key)
        }
        RemoteSkuUtils.pay1?.let {
            if (it.keys.isEmpty()) {
                return super.getSkuByKey(key)
            }
            return it[key] ?: SkuEntity()
        }
        return SkuEntity()
    }

    /**
     * Stops the looping decorations and cancels the timer and animators, so onTick and onFinish
     * stop updating views after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        buyContainer?.stopFlicker()
        ripple?.stopRipple()
        countdownTimer?.cancel()
        showPriceAnimator?.cancel()
        hidePriceAnimator?.cancel()
    }

    /**
     * After the first call, later calls return at once. fromActivity is forwarded only when it is
     * not empty.
     */
    override fun navigateToMain() {
        if (navigatedToMain) {
            return
        }
        navigatedToMain = true
        val args = Bundle()

        if (!TextUtils.isEmpty(fromActivity)) {
            args.putString("extra_activity_from", fromActivity)
        }

        ContextUtil.startActivityWithBundle(getContext(), MainActivity::class.java, args)
    }

    /**
     * Receives an SkuEntity on the main thread. Only an event that arrives while skuLoaded is
     * false counts: it makes that entity the current sku, starts a 30 s countdown, replays the
     * discount animation and shows the timer. Later events are dropped until onFinish clears
     * skuLoaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(skuTemp: SkuEntity) {
        if (!skuLoaded) {
            selectedSkuCode = skuTemp.sku
            selectedSkuTitle = skuTemp.planId

            // Sets sku directly, so the buy button uses this entity even if month or half was
            // selected.
            sku = skuTemp.sku
            planId = skuTemp.planId

            skuLoaded = true
            countdownMillis = 30000
            startCountdown()

            discountAnim?.visibility = View.VISIBLE
            // Progress is reset to 0 so the animation replays from the start and its end listener
            // fires again.
            discountAnim?.progress = 0.toFloat()
            discountAnim?.playAnimation()

            countTimeLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the retain screen for the current plan index 300 ms after a cancelled payment, only if
     * it has not been shown yet. lifecycleScope cancels the delay if the activity is destroyed
     * first.
     */
    override fun onPayCancelled() {
        if (retainShown) {
            return
        }

        lifecycleScope.launch {
            delay(300)
            VipNavigator.showRetainPayVip(this@GuideVip56Activity, selectedIndex)
            retainShown = true
        }
    }

    /**
     * The buy_container purchase uses the current sku and planId without the third argument that
     * the option clicks pass.
     */
    override fun onClick(v: View) {
        startPurchase(sku, planId)

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun startCountdown() {
        countdownTimer?.let {
            it.cancel()
            countdownTimer = null
        }

        // Ticks every 10 ms, counting down from countdownMillis.
        countdownTimer = object : CountDownTimer(countdownMillis, 10) {
            override fun onTick(millisUntilFinished: Long) {
                countdownMillis = millisUntilFinished
                // Seconds and hundredths for display. For example, 27345 ms left gives 27345 %
                // 60000 / 1000 = 27 and 27345 / 10 % 100 = 34; 5070 ms gives 5 and 7, padded to 05
                // and 07.
                val millis = millisUntilFinished.toInt()
                val timeLeft = millis % 60000 / 1000
                val timeLeft2 = millis / 10 % 100

                secondText?.let {
                    it.text = if (timeLeft < 10) "0$timeLeft" else "$timeLeft"
                }

                runSecondText?.let {
                    it.text = if (timeLeft2 < 10) "0$timeLeft2" else "$timeLeft2"
                }
            }

            // Ends the offer: clears skuLoaded and reverts sku to the year plan only if the event
            // sku is still selected, so a user who switched to month keeps month. It then restores
            // both year price pairs from getYearSku and hides the timer.
            override fun onFinish() {
                skuLoaded = false

                if (sku != null && sku == selectedSkuCode) {
                    sku = getYearSku().sku
                    planId = getYearSku().planId
                }

                val defaultSku = getYearSku()

                val bottomYear: TextView = findViewById(R.id.bottom_year)
                val bottomYearPrice: TextView = findViewById(R.id.bottom_year_price)

                bottomYear.text = VipManager.getPeriodPrice(
                    defaultSku.sku, "", "$3.33", 12f, defaultSku.planId
                )

                bottomYearPrice.text = VipManager.getPriceWithPeriod(
                    defaultSku.sku, "", "$39.99", defaultSku.planId
                )

                val year650: TextView = findViewById(R.id.year)
                val year65: TextView = findViewById(R.id.year_price)

                year650.text = VipManager.getPeriodPrice(
                    defaultSku.sku, "", "$3.33", 12f, defaultSku.planId
                )

                year65.text = VipManager.getPriceWithPeriod(
                    defaultSku.sku, "", "$39.99", defaultSku.planId
                )

                countTimeLayout?.visibility = View.GONE
            }
        }.start()
    }

    /**
     * Each helper opens a string-resource URL and reports the click; the pay pair and the more
     * pair each open the same URL.
     */
    companion object {
        private fun openPayPrivacy(activity: GuideVip56Activity, view: View) {
            ContextUtil.openUrl(
                activity, activity.getString(R.string.pay_privacy_url)
            )

            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun openMorePrivacy(activity: GuideVip56Activity, view: View) {
            ContextUtil.openUrl(
                activity, activity.getString(R.string.more_privacy_url)
            )

            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun openPayPrivacyButton(activity: GuideVip56Activity, view: View) {
            ContextUtil.openUrl(
                activity, activity.getString(R.string.pay_privacy_url)
            )

            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun openMorePrivacyButton(activity: GuideVip56Activity, view: View) {
            ContextUtil.openUrl(
                activity, activity.getString(R.string.more_privacy_url)
            )

            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
