/*
 * A paywall screen that opens with an intro overlay, then runs a countdown over a discounted
 * yearly offer. Tapping the start button plays the first Lottie animation. When it ends, the
 * overlay fades out and AnimationEndListener resets the stored countdown start time, plays the
 * second Lottie animation, fades in the tips and starts CountDownTextTimer. When the second
 * animation ends, showOffContent reveals the title, content and buy area in turn. The introRunning
 * flag ties these steps together: while it is true, back presses are ignored, onResume replays the
 * top fade instead of timing, and startCountDown does nothing.
 */
package com.evdavan.aio.vip.pay2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.vip.SecondVipPrefs
import com.evdavan.aio.vip.VipManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.FacebookEventUtils
import util.FirebaseEvent
import util.FirebaseUtil
import util.SPUtils
import util.StatusBarUtils
import app.common.ContextUtil

class CountDownVip7Activity : Pay2VipBaseActivity() {
    private var minuteText: TextView? = null
    private var secondText: TextView? = null
    private var runSecondText: TextView? = null
    var countDownTimer: CountDownTimer? = null
    private var lottieStart: LottieAnimationView? = null
    private var lottieOff: LottieAnimationView? = null
    private var offTips: LinearLayoutCompat? = null
    private var offTitle: TextView? = null
    private var buyLayout: LinearLayoutCompat? = null
    private var offContent: LinearLayoutCompat? = null
    private var ratioText: TextView? = null
    private var playVip: RelativeLayout? = null
    private var playTop: RelativeLayout? = null
    private var playIng: RelativeLayout? = null

    private var introRunning = false // 第一段动画状态

    /**
     * Kept so a later call can cancel a running set before building a new one, which stops fades
     * from overlapping when onResume or the second Lottie animation fire again.
     */
    var topAnimatorSet: AnimatorSet? = null
    var offAnimatorSet: AnimatorSet? = null

    override fun getPayPlatform(): String {
        return "7"
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_count_down7_vip
    }

    override fun onBack() {
        // Back is ignored while the intro runs, so the user must tap start to get past the
        // overlay.
        if (introRunning) return
        super.onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusMargin(findViewById(R.id.title_bar))
        // The label joins the remote config value between "ab" and "_2", so a value of 3 gives
        // "ab3_2".
        FirebaseEvent.sendClickInfo(getContext(), "And_qu10_options2_click", "ab" + FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.goVipRoute2) + "_2")
        minuteText = findViewById(R.id.minute_text)
        secondText = findViewById(R.id.second_text)
        runSecondText = findViewById(R.id.run_second_text)

        offTips = findViewById(R.id.off_tips)
        offTitle = findViewById(R.id.off_title)
        ratioText = findViewById(R.id.ratio)
        playVip = findViewById(R.id.play_vip)
        playTop = findViewById(R.id.play_top)
        playIng = findViewById(R.id.play_ing)
        lottieStart = findViewById(R.id.lottie)
        lottieOff = findViewById(R.id.off)

        offContent = findViewById(R.id.off_content)
        buyLayout = findViewById(R.id.buy_layout)

        // The yearly SKU drives every price label below and the purchase started from the buy
        // container.
        val skuEntity = getSkuEntity("year")
        val startTime = SecondVipPrefs.getCountdownStartTime(
            getContext(), -1
        )

        SecondVipPrefs.setActivityShowed(getContext(), true)
        // A start time is written only when none is stored (-1), but AnimationEndListener
        // overwrites it with the current time once the intro finishes.
        if (startTime == -1L) {
            SecondVipPrefs.setCountdownStartTime(
                getContext(),
                System.currentTimeMillis()
            )
        }

        // Swallows clicks on the intro overlay
        playVip?.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Set on every creation, so the overlay and the start button are shown each time this
        // screen opens.
        introRunning = true
        playVip?.visibility = View.VISIBLE
        findViewById<View>(R.id.start).setOnClickListener {
            findViewById<View>(R.id.start).visibility = View.GONE
            lottieStart?.playAnimation()
            // Disabling the button, with hiding it, keeps a second tap from replaying the first
            // animation.
            it.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The second Lottie animation is started only by AnimationEndListener, so this reveal
        // follows the intro.
        lottieOff?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                showOffContent()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        lottieStart?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // 第一段动画结束后开始计时
                introRunning = false
                // introRunning is cleared before the fade so that startCountDown, called at the
                // fade's end, passes its guard.
                SPUtils.putBoolean("firstOpen",false)
                // The overlay fades from opaque to clear over 800 ms, and AnimationEndListener
                // then hides it and moves on.
                val yMove = ObjectAnimator.ofFloat(playVip, "alpha", 1f, 0f)
                yMove.setDuration(800)
                yMove.addListener(AnimationEndListener(this@CountDownVip7Activity))
                yMove.start()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })

        // 设置价格和配置信息
        val view5 = findViewById<TextView>(R.id.year)
        // The year and price labels get the same text from the same arguments; the literal dollar
        // amounts are passed to VipManager with the SKU and plan id.
        view5.text = VipManager.getPeriodPrice(
            skuEntity.sku,
            "/" + getString(R.string.vip_free_title1),
            "$2.50",
            12f, skuEntity.planId
        )

        val view6 = findViewById<TextView>(R.id.month)
        view6.text =
            VipManager.getPriceWithPeriod("2023_all", "", "$12.99", "month")
        // OR keeps the view's existing paint flags and adds strike-through, marking the monthly
        // price as the crossed-out comparison.
        view6.paintFlags =
            view6.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        findViewById<TextView>(R.id.price_title).text = "12 " + getString(R.string.months_up)

        val view7 = findViewById<TextView>(R.id.price_delete)
        view7.text = VipManager.getMultipliedPrice(
            skuEntity.sku,
            "$38.98",
            skuEntity.planId
        )
        view7.paintFlags = view7.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        findViewById<TextView>(R.id.price_cur).text =
            VipManager.getPriceWithPeriod(
                skuEntity.sku,
                "",
                "$19.99",
                skuEntity.planId
            )

        findViewById<TextView>(R.id.price).text =
            VipManager.getPeriodPrice(
                skuEntity.sku,
                "/" + getString(R.string.vip_free_title1),
                "$2.50",
                12f,
                skuEntity.planId
            )

        if ("SoundSettingChoose" == fromActivity) {
            FacebookEventUtils.sendEvent(this, "paymusic_proshow")
        }

        // 设置点击事件
        findViewById<View>(R.id.buy_container).setOnClickListener {
            if ("SoundSettingChoose" == fromActivity) {
                FacebookEventUtils.sendEvent(this, "paymusic_buyclick")
            }
            launchBillingFlow(skuEntity.sku, skuEntity.planId)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val view8 = findViewById<TextView>(R.id.pay_policy)
        // Assigning the flags replaces the whole set with underline only, unlike the OR used for
        // the struck-through prices.
        view8.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        view8.setOnClickListener {
            ContextUtil.openUrl(this, getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val view9 = findViewById<TextView>(R.id.pay_privacy_policy)
        view9.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        view9.setOnClickListener {
            ContextUtil.openUrl(this, getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The percent sign is stripped from the returned text, so "50%" would show as "50".
        ratioText?.text = VipManager.getMonthlyDiscount(skuEntity.ratio, "50%").replace("%", "")
    }

    /**
     * A nested class holding the activity, so it can reach the activity's private views and its
     * lifecycleScope.
     */
    class AnimationEndListener(private val activity: CountDownVip7Activity) :
        Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            activity.playVip?.visibility = View.GONE

            // Resets the stored start time to the moment the overlay disappears.
            SecondVipPrefs.setCountdownStartTime(
                activity.getContext(),
                System.currentTimeMillis()
            )
            activity.lottieOff?.playAnimation()

            // Running in lifecycleScope lets the 900 ms wait end with the activity rather than
            // fire after it is destroyed.
            activity.lifecycleScope.launch {
                delayedFadeInTwo()
            }
            // introRunning is already false here, so the countdown starts right away.
            activity.startCountDown()
        }

        private suspend fun delayedFadeInTwo() {
            delay(900)
            val yMove = ObjectAnimator.ofFloat(activity.offTips, "alpha", 0f, 1f)
            yMove.setDuration(200)
            yMove.start()
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    override fun onResume() {
        super.onResume()
        // The first onResume after onCreate always takes this branch, because onCreate sets
        // introRunning to true.
        if (introRunning) {
            playTopAnimation()
        } else {
            startCountDown()
        }
    }

    private fun playTopAnimation() {
        // Cancelling first keeps repeated resumes from stacking fades on the same views.
        topAnimatorSet?.cancel()
        val talpha = ObjectAnimator.ofFloat(playTop, "alpha", 0f, 1f)
        talpha.setDuration(800)
        val talphaing = ObjectAnimator.ofFloat(playIng, "alpha", 0f, 1f)
        talphaing.duration = 800

        topAnimatorSet = AnimatorSet()
        topAnimatorSet?.interpolator = LinearInterpolator()
        // Plays the two 800 ms fades one after the other, 1.6 s in all.
        topAnimatorSet?.playSequentially(talpha, talphaing)
        topAnimatorSet?.start()
    }

    private fun showOffContent() {
        offAnimatorSet?.cancel()

        val talpha = ObjectAnimator.ofFloat(offTitle, "alpha", 0f, 1f)
        talpha.setDuration(300)
        val talpha2 = ObjectAnimator.ofFloat(offContent, "alpha", 0f, 1f)
        talpha2.setDuration(300)
        val talpha3 = ObjectAnimator.ofFloat(buyLayout, "alpha", 0f, 1f)
        talpha3.setDuration(300)

        offAnimatorSet = AnimatorSet()
        offAnimatorSet?.interpolator = LinearInterpolator()
        // Three 300 ms fades in sequence, so the buy area is fully shown about 900 ms after the
        // second animation ends.
        offAnimatorSet?.playSequentially(talpha, talpha2, talpha3)
        offAnimatorSet?.start()
    }

    private fun startCountDown() {
        if (introRunning) return

        val currentTimeMillis: Long = System.currentTimeMillis()
        val countdownMillis: Long = SecondVipPrefs.getCountdownMillis()
        // Both clock reads happen together, so the result equals countdownMillis plus the few
        // milliseconds between them; the stored start time is not used, so each resume restarts
        // from the full length.
        val millisUntilFinished: Long = System.currentTimeMillis() + countdownMillis - currentTimeMillis

        // Cancel any existing timer
        countDownTimer?.cancel()
        countDownTimer = null

        // Create and start a new timer
        countDownTimer = CountDownTextTimer(millisUntilFinished, this)
        // Any earlier timer is cancelled above, so only one timer updates the labels at a time.
        countDownTimer?.start()
    }

    /**
     * Ticks every 10 ms so the hundredths label changes smoothly.
     */
    class CountDownTextTimer(millisInFuture: Long, private val activity: CountDownVip7Activity) :
        CountDownTimer(millisInFuture, 10) {
        override fun onTick(l: Long) {
            val millis = l.toInt()
            val minuteAmount = millis / 60000
            val secondAmount = millis % 60000 / 1000
            // Splits the remaining time; for 125430 ms, minutes = 2, seconds = 5430 / 1000 = 5,
            // hundredths = 12543 % 100 = 43, shown as 02, 05, 43.
            val haoMiaoAmount = millis / 10 % 100

            activity.minuteText?.let {
                it.text = if (minuteAmount < 10) "0$minuteAmount" else minuteAmount.toString()
            }
            activity.secondText?.let {
                it.text = if (secondAmount < 10) "0$secondAmount" else secondAmount.toString()
            }
            activity.runSecondText?.let {
                it.text = if (haoMiaoAmount < 10) "0$haoMiaoAmount" else haoMiaoAmount.toString()
            }
        }

        /**
         * Nothing is reset at the end, so the labels keep the last tick's values.
         */
        override fun onFinish() {}
    }

    override fun onPause() {
        super.onPause()
        // Timing stops while the screen is hidden, and onResume builds a new timer.
        countDownTimer?.cancel()
        countDownTimer = null
    }
}
