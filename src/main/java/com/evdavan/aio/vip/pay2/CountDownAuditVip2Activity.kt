/*
 * Shows a one-year subscription offer with a countdown measured from a start time stored in
 * SecondVipPrefs, so the remaining time keeps shrinking across visits. On first launch (SPUtils
 * flag "firstOpen") an intro overlay scales in and waits for a tap. The Lottie animation's end
 * clears the flag, restarts the countdown clock from now and starts ticking; until then
 * startCountdown and onBack do nothing. onResume starts a CountDownTicker and onPause cancels it.
 * When time runs out, the ticker marks the countdown finished and closes the screen.
 */
package com.evdavan.aio.vip.pay2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.airbnb.lottie.LottieAnimationView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.aio.vip.SecondVipPrefs
import com.evdavan.aio.vip.VipManager
import util.FirebaseEvent
import util.FirebaseUtil
import util.SPUtils
import app.common.ContextUtil
import java.util.Locale

class CountDownAuditVip2Activity : Pay2VipBaseActivity() {

    private var playVipLayout: LinearLayoutCompat? = null
    private var lottieView: LottieAnimationView? = null
    private var ratioView: TextView? = null

    /**
     * Ticker for the visible countdown. startCountdown replaces it and onPause drops it, so at
     * most one runs while the screen is in front.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * True while the first-run intro is showing. It blocks startCountdown and back navigation
     * until the intro animation ends.
     */
    private var firstOpen = false

    /**
     * Scale-in animation of the intro Lottie view, kept so that a later call can cancel it first.
     */
    var animatorSet: AnimatorSet? = null
    private var monthsTitleView: TextView? = null
    private var minuteView: TextView? = null
    private var secondView: TextView? = null
    private var runSecondView: TextView? = null

    /**
     * Grows the Lottie view from zero to full size on both axes together over 800 ms with
     * ease-in-out. Cancelling the previous set first keeps two sets from driving the same scale
     * properties.
     */
    private fun startPlayVipAnimation() {

        if (animatorSet != null) {
            animatorSet!!.cancel()
        }
        val scaleAnimationX = ObjectAnimator.ofFloat(lottieView, "ScaleX", 0f, 1f)
        val scaleAnimationY = ObjectAnimator.ofFloat(lottieView, "ScaleY", 0f, 1f)
        animatorSet = AnimatorSet()
        animatorSet!!.interpolator = AccelerateDecelerateInterpolator()
        animatorSet!!.playTogether(scaleAnimationX, scaleAnimationY)
        animatorSet!!.duration = 800
        animatorSet!!.start()
    }

    private fun startCountdown() {

        // During the intro the clock has not started yet. The animation-end listener calls this
        // again once the flag is cleared.
        if (firstOpen) {

            return
        }

        val currentTime = System.currentTimeMillis()

        val startTime = SecondVipPrefs.getCountdownStartTime(getContext(), -1)
        val duration = SecondVipPrefs.getCountdownMillis()

        // Remaining time comes from wall-clock values, so time spent away from the screen still
        // counts. For example, a start of 1,000,000, a duration of 600,000 ms and a current time
        // of 1,300,000 leave 300,000 ms. Zero or less makes CountDownTimer call onFinish straight
        // away.
        val timeLeft = startTime + duration - currentTime

        // Cancel any earlier ticker so that two timers never write to the same text views.
        countDownTimer?.cancel()
        countDownTimer = null

        countDownTimer =
            CountDownTicker(
                timeLeft,
                this
            )
        countDownTimer!!.start()
    }

    private fun onStartClick(view: View) {
        lottieView?.playAnimation()
        // Disabling the start button stops repeated taps from replaying the animation. The
        // listener added in onCreate takes over when the animation ends.
        view.setEnabled(false)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onBuyClick(
        skuRatio: SkuEntity,
        view: View
    ) {
        launchBillingFlow(skuRatio.sku, skuRatio.planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onPayPrivacyClick(view: View) {
        ContextUtil.openUrl(
            this@CountDownAuditVip2Activity,
            getString(R.string.pay_privacy_url)
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onMorePrivacyClick(view: View) {
        ContextUtil.openUrl(
            this@CountDownAuditVip2Activity,
            getString(R.string.more_privacy_url)
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun getPayPlatform(): String {
        return "audit"

    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_count_audit_down2_vip
    }

    override fun onBack() {
        if (firstOpen) return
        super.onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Experiment label for the analytics event. It is 0 when the review config value is 1,
        // otherwise the goVipRoute2 value; for example, 3 gives "ab3_0".
        val firebaseSn: Long =
            if (FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.app_Review) == 1L) {
                0
            } else {
                FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.goVipRoute2)
            }
        FirebaseEvent.sendClickInfo(
            getContext(),
            "And_qu10_options2_click",
            "ab${firebaseSn}_0"
        )

        monthsTitleView = findViewById(R.id.months_title)
        minuteView = findViewById(R.id.minute_text)
        secondView = findViewById(R.id.second_text)
        runSecondView = findViewById(R.id.run_second_text)
        // Locale.ROOT keeps the upper-casing independent of the device language.
        monthsTitleView?.text = "12" + getString(R.string.months).uppercase(Locale.ROOT)

        ratioView = findViewById(R.id.ratio)

        val year = getSkuEntity("year")

        playVipLayout = findViewById(R.id.play_vip)
        lottieView = findViewById(R.id.lottie)

        val startTime = SecondVipPrefs.getCountdownStartTime(getContext(), -1)
        SecondVipPrefs.setActivityShowed(getContext(), true)

        // -1 means no countdown start was stored yet. Only then is the current time saved, so
        // reopening the screen keeps the earlier start time.
        if (startTime == -1L) {
            SecondVipPrefs.setCountdownStartTime(getContext(), System.currentTimeMillis())
        }

        playVipLayout?.setOnClickListener { v: View -> SensorsDataAutoTrackHelper.trackViewOnClick(v) }


        // Defaults to true, so the intro shows until the end listener has stored false.
        firstOpen = SPUtils.getBoolean("firstOpen", true)
        if (firstOpen) {
            playVipLayout?.visibility = View.VISIBLE
            findViewById<View>(R.id.start).setOnClickListener(
                View.OnClickListener { view -> onStartClick(view) }
            )
            startPlayVipAnimation()
            lottieView?.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                // Ending the intro resets the countdown start to now, so the full duration begins
                // after the tap rather than at first opening.
                override fun onAnimationEnd(animation: Animator) {
                    firstOpen = false
                    SPUtils.putBoolean("firstOpen", false)
                    playVipLayout?.visibility = View.GONE
                    SecondVipPrefs.setCountdownStartTime(
                        getContext(),
                        System.currentTimeMillis()
                    )
                    startCountdown()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })

        }

        val yearPrice = findViewById<TextView>(R.id.year)
        val yearPriceDelete = findViewById<TextView>(R.id.delete_year)
        yearPrice.setText(
            VipManager.getPriceWithPeriod(
                year.sku,
                "",
                "$29.99",
                year.planId
            )
        )

        val discountYearPrice = VipManager.getMultipliedPrice(
            year.sku,
            "$59.98",
            year.planId,
            year.ratio
        )
        yearPriceDelete.setText(discountYearPrice + getString(R.string.vip_sku_year))
        // OR-ing the flag keeps the view's other paint flags while adding strike-through to the
        // older price.
        yearPriceDelete.setPaintFlags(yearPriceDelete.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
        findViewById<View>(R.id.buy_container).setOnClickListener(
            View.OnClickListener { view -> onBuyClick(year, view) }
        )

        val payPolicyTv = findViewById<TextView>(R.id.pay_policy)
        payPolicyTv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        payPolicyTv.setOnClickListener(
            View.OnClickListener { view -> onPayPrivacyClick(view) }
        )

        val privacyPolicy = findViewById<TextView>(R.id.pay_privacy_policy)
        privacyPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        privacyPolicy.setOnClickListener(
            View.OnClickListener { view -> onMorePrivacyClick(view) }
        )

        // Percent signs are removed so the view shows only the number; for example, "50%" becomes
        // "50".
        ratioView?.text = VipManager.getMonthlyDiscount(
            year.ratio,
            "50%"
        ).replace("%", "")

    }


    /**
     * Fires every 10 ms and rewrites the minutes, seconds and hundredths. As a nested class it
     * reaches the activity's views through the reference it holds.
     */
    class CountDownTicker(
        millisInFuture: Long,
        private val activity: CountDownAuditVip2Activity
    ) : CountDownTimer(millisInFuture, 10) {

        override fun onTick(millisUntilFinished: Long) {

            val timeLeft = millisUntilFinished.toInt()

            // With 125,430 ms left this gives 2 minutes, 5 seconds and 43 hundredths, shown as
            // "02", "05" and "43". Minutes are not capped at 59, so 75 minutes shows as "75".
            val minutes = timeLeft / 60000
            val seconds = (timeLeft % 60000) / 1000
            // Hundredths of a second
            val mSecond = (timeLeft / 10) % 100

            activity.minuteView?.let {
                it.text = StringBuilder().apply {
                    if (minutes < 10) {
                        append("0")
                    }
                    append(minutes)
                }.toString()
            }

            activity.secondView?.let {
                it.text = StringBuilder().apply {
                    if (seconds < 10) {
                        append("0")
                    }
                    append(seconds)
                }.toString()
            }

            activity.runSecondView?.let {

                it.text = StringBuilder().apply {
                    if (mSecond < 10) {
                        append("0")
                    }
                    append(mSecond)
                }.toString()
            }

        }

        override fun onFinish() {
            // Records that the countdown ran out, then closes the screen.
            SecondVipPrefs.setCountdownFinished(activity.getContext(), true)
            activity.finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stopping here and restarting in onResume keeps the ticker from updating a hidden screen.
        // The stored start time keeps the count correct on return.
        countDownTimer?.cancel()
        countDownTimer = null
    }


    override fun onResume() {
        super.onResume()
        startCountdown()
    }

}
