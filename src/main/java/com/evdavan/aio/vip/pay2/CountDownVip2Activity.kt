/*
 * Shows a one-year subscription offer with a countdown measured from a start time stored in
 * SecondVipPrefs, so the remaining time carries over between visits. On first launch (SPUtils flag
 * "firstOpen") an intro overlay scales in and waits for a tap. When its Lottie animation ends, the
 * flag is cleared, the clock restarts from now and ticking begins. onResume and onPause start and
 * stop a CountDownTicker. Extra Facebook events are sent when fromActivity is
 * "SoundSettingChoose", and reaching zero leaves the screen open.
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
import util.FacebookEventUtils
import util.FirebaseEvent
import util.FirebaseUtil
import util.SPUtils
import util.StatusBarUtils
import app.common.ContextUtil

class CountDownVip2Activity : Pay2VipBaseActivity() {

    private var lottieView: LottieAnimationView? = null
    private var playVipLayout: LinearLayoutCompat? = null

    /**
     * Ticker for the visible countdown. It is replaced in startCountdown and dropped in onPause.
     */
    var countDownTimer: CountDownTimer? = null
    private var ratioView: TextView? = null

    /**
     * True while the first-run intro is showing. It makes startCountdown and onBack return early.
     */
    private var firstOpen = false

    var animatorSet: AnimatorSet? = null
    private var minuteView: TextView? = null
    private var secondView: TextView? = null
    private var runSecondView: TextView? = null

    /**
     * Scales the Lottie view from 0 to 1 on both axes over 800 ms. Any earlier set is cancelled
     * first so that two sets never animate the same view.
     */
    private fun startPlayVipAnimation() {
        if (animatorSet != null) {
            animatorSet?.cancel()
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

        // The intro's animation-end listener calls this again after clearing the flag, so the
        // timer starts only then.
        if (firstOpen) {
            return
        }

        val currentTime = System.currentTimeMillis()

        val startTime = SecondVipPrefs.getCountdownStartTime(getContext(), -1)

        val duration = SecondVipPrefs.getCountdownMillis()

        // Based on stored wall-clock time. For example, 5 minutes (300,000 ms) of duration with
        // 120,000 ms already elapsed leaves 180,000 ms. A value of zero or less makes
        // CountDownTimer finish at once.
        val timeLeft = startTime + duration - currentTime

        // Cancel any earlier ticker so that only one writes to the text views.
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
        // Disabled so further taps cannot replay the intro while it runs.
        view.setEnabled(false)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onBuyClick(
        skuRatio: SkuEntity,
        view: View
    ) {

        // Tags the purchase tap with a Facebook event only when the screen was opened from
        // "SoundSettingChoose".
        if ("SoundSettingChoose" == fromActivity) {
            FacebookEventUtils.sendEvent(this, "paymusic_buyclick")
        }

        launchBillingFlow(skuRatio.sku, skuRatio.planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onPayPrivacyClick(view: View) {
        ContextUtil.openUrl(
            this@CountDownVip2Activity,
            getString(R.string.pay_privacy_url)
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onMorePrivacyClick(view: View) {
        ContextUtil.openUrl(
            this@CountDownVip2Activity,
            getString(R.string.more_privacy_url)
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun getPayPlatform(): String {
        return "2"
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_count_down2_vip
    }

    override fun onBack() {
        if (firstOpen) return
        super.onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Unlike the audit variant, the label always uses goVipRoute2; for example, 4 gives
        // "ab4_2".
        val firebaseSn: Long = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.goVipRoute2)
        FirebaseEvent.sendClickInfo(
            getContext(),
            "And_qu10_options2_click",
            "ab${firebaseSn}_2"
        )

        // Pushes the title bar below the status bar.
        StatusBarUtils.setStatusMargin(findViewById<View>(R.id.title_bar))

        minuteView = findViewById(R.id.minute_text)
        secondView = findViewById(R.id.second_text)
        runSecondView = findViewById(R.id.run_second_text)

        ratioView = findViewById(R.id.ratio)

        playVipLayout = findViewById(R.id.play_vip)
        lottieView = findViewById(R.id.lottie)

        val year = getSkuEntity("year")

        val startTime = SecondVipPrefs.getCountdownStartTime(getContext(), -1)
        SecondVipPrefs.setActivityShowed(getContext(), true)

        // A stored start time is written only when none exists (-1), so reopening continues the
        // same countdown.
        if (startTime == -1L) {
            SecondVipPrefs.setCountdownStartTime(getContext(), System.currentTimeMillis())
        }

        playVipLayout?.setOnClickListener { v: View -> SensorsDataAutoTrackHelper.trackViewOnClick(v) }

        // Defaults to true, so the intro shows until the animation-end listener stores false.
        firstOpen = SPUtils.getBoolean("firstOpen", true)
        if (firstOpen) {
            playVipLayout?.visibility = View.VISIBLE
            findViewById<View>(R.id.start).setOnClickListener(
                View.OnClickListener { view ->
                    onStartClick(view)
                }
            )
            startPlayVipAnimation()
            lottieView?.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                // Restarts the countdown clock from the end of the intro, so the user gets the
                // full duration after tapping start.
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

        yearPrice.setText(
            VipManager.getPeriodPrice(
                year.sku,
                "",
                "$2.49",
                12.0f,
                year.planId
            )
        )

        // Mirrors the buy-click event: the offer-shown event is sent only for the
        // "SoundSettingChoose" entry point.
        if ("SoundSettingChoose" == fromActivity) {
            FacebookEventUtils.sendEvent(this, "paymusic_proshow")
        }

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

        // Strips "%" so only the number is shown; for example, "50%" becomes "50".
        ratioView?.text = VipManager.getMonthlyDiscount(
            year.ratio,
            "50%"
        ).replace("%", "")
    }

    /**
     * Ticks every 10 ms and formats the remaining time into two-digit minutes, seconds and
     * hundredths on the activity's views.
     */
    class CountDownTicker(
        millisInFuture: Long,
        private val activity: CountDownVip2Activity
    ) : CountDownTimer(millisInFuture, 10) {

        override fun onTick(millisUntilFinished: Long) {

            val timeLeft = millisUntilFinished.toInt()

            // For 125,430 ms left: minutes 2, seconds 5430 / 1000 = 5, hundredths 12543 % 100 =
            // 43, shown as "02", "05" and "43".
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

        /**
         * Nothing happens when time runs out. The screen stays open and the text keeps whatever
         * the last tick wrote.
         */
        override fun onFinish() {
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancelled while hidden. onResume rebuilds it from the stored start time, so paused time
        // is still deducted.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onResume() {
        super.onResume()
        startCountdown()
    }

}
