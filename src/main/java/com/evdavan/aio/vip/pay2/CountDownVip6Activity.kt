/*
 * A subscription offer screen that runs an intro animation, then a countdown, while showing yearly
 * prices and a buy button. In onCreate, playEntryAnimation scales the lottie view up over 800 ms;
 * when that ends, heard plays and the start button is enabled. When heard ends, or when the start
 * button is tapped, lottie plays and the button is disabled, so lottie plays once. When lottie
 * ends, back is unlocked, the play_vip layer is hidden, a new countdown start time is stored and
 * the timer begins. onPause cancels the timer and onResume rebuilds it from the stored start time,
 * so the remaining time follows the wall clock.
 */
package com.evdavan.aio.vip.pay2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.airbnb.lottie.LottieAnimationView
import com.google.gson.internal.sql.OiQu.BXRLVLMMQ
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.vip.SecondVipPrefs
import com.evdavan.aio.vip.VipManager

import util.FacebookEventUtils
import util.FirebaseEvent
import util.FirebaseUtil
import util.SPUtils
import util.StatusBarUtils
import app.common.ContextUtil

class CountDownVip6Activity : Pay2VipBaseActivity() {

    private var minuteText: TextView? = null
    private var secondText: TextView? = null
    private var runSecondText: TextView? = null
    private var playVip: LinearLayoutCompat? = null

    private var lottie: LottieAnimationView? = null
    private var heard: LottieAnimationView? = null
    private var startButton: TextView? = null
    private var ratio: TextView? = null
    private var bottomTips: TextView? = null

    // Back navigation stays blocked until the intro animation has finished
    private var backLocked = true

    override fun getPayPlatform(): String = "6"

    override fun getContentViewLayoutRes(): Int = R.layout.activity_count_down6_vip

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The event label joins the remote-config route value with "_6", matching getPayPlatform().
        FirebaseEvent.sendClickInfo(
            getContext(),
            BXRLVLMMQ.sVhJ,
            "ab${FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.goVipRoute2)}_6",
        )

        StatusBarUtils.setStatusMargin(findViewById(R.id.title_bar))

        minuteText = findViewById(R.id.minute_text)
        secondText = findViewById(R.id.second_text)
        runSecondText = findViewById(R.id.run_second_text)
        ratio = findViewById(R.id.ratio)
        startButton = findViewById(R.id.start)
        bottomTips = findViewById(R.id.bottom_tips)
        bottomTips?.movementMethod = ScrollingMovementMethod.getInstance()
        playVip = findViewById(R.id.play_vip)
        lottie = findViewById(R.id.lottie)
        heard = findViewById(R.id.heard)

        heard?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // The check stops lottie from playing a second time: if the user already tapped
                // start, the button is disabled and this branch is skipped.
                if (startButton?.isEnabled == true) {
                    lottie?.playAnimation()
                    startButton?.isEnabled = false
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })

        // The year SKU entity supplies the sku and plan id used for every price label and for
        // billing, plus the ratio used for the discount text.
        val currentSkuEntity = getSkuEntity("year")
        val time = SecondVipPrefs.getCountdownStartTime(getContext(), -1L)
        SecondVipPrefs.setActivityShowed(getContext(), true)
        if (time == -1L) {
            SecondVipPrefs.setCountdownStartTime(getContext(), System.currentTimeMillis())
        }
        SecondVipPrefs.setCountdownStartTime(getContext(), System.currentTimeMillis())
        // The button stays disabled until the entry animation's end listener enables it.
        startButton?.isEnabled = false
        playVip?.setOnClickListener { view ->
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // The lock and the visible play_vip layer both hold until lottie's end listener clears
        // them.
        backLocked = true
        playVip?.visibility = View.VISIBLE
        startButton?.setOnClickListener { view ->
            lottie?.playAnimation()
            startButton?.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        playEntryAnimation()
        lottie?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // Clearing the lock here, before startCountDown, is required because
                // startCountDown returns early while backLocked is true.
                backLocked = false
                SPUtils.putBoolean("firstOpen", false)
                playVip?.visibility = View.GONE
                // The countdown starts from the end of the intro, not from when the screen opened.
                SecondVipPrefs.setCountdownStartTime(
                    getContext(),
                    System.currentTimeMillis()
                )
                startCountDown()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })

        // Each price line passes the sku and plan id to VipManager along with a dollar literal.
        val purchaseNow = findViewById<TextView>(R.id.year)
        purchaseNow.text = VipManager.getPeriodPrice(
            currentSkuEntity.sku,
            "",
            "\$2.49",
            12f,
            currentSkuEntity.planId,
        )

        val discountYearPriceText = findViewById<TextView>(R.id.year_price)
        val originalYearPriceText = findViewById<TextView>(R.id.delete_price)
        // The OR adds the strikethrough while keeping the existing paint flags.
        originalYearPriceText.paintFlags =
            originalYearPriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        discountYearPriceText.text = "${getString(R.string.total)} ${
            VipManager.getPriceWithPeriod(
                currentSkuEntity.sku,
                "",
                "\$29.99",
                currentSkuEntity.planId,
            )
        }${getString(R.string.vip_sku_year)}"
        originalYearPriceText.text = "(${
            VipManager.getMultipliedPrice(
                currentSkuEntity.sku,
                "\$49.99",
                currentSkuEntity.planId,
            )
        }${getString(R.string.vip_sku_year)})"

        if ("SoundSettingChoose" == fromActivity) {
            FacebookEventUtils.sendEvent(this, "paymusic_proshow")
        }

        val buyButton = findViewById<View>(R.id.buy_container)
        buyButton.setOnClickListener { view ->
            if ("SoundSettingChoose" == fromActivity) {
                FacebookEventUtils.sendEvent(this, "paymusic_buyclick")
            }
            launchBillingFlow(currentSkuEntity.sku, currentSkuEntity.planId)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        val previewText3 = findViewById<TextView>(R.id.pay_policy)
        // This is an assignment, not an OR, so the underline becomes the only paint flag.
        previewText3.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        previewText3.setOnClickListener { view ->
            ContextUtil.openUrl(this, getString(R.string.pay_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        val previewText4 = findViewById<TextView>(R.id.pay_privacy_policy)
        previewText4.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        previewText4.setOnClickListener { view ->
            ContextUtil.openUrl(this, getString(R.string.more_privacy_url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // Any percent sign is stripped from the discount text, so a value such as "50%" is shown
        // as "50".
        ratio?.text = VipManager.getMonthlyDiscount(currentSkuEntity.ratio, "50%").replace("%", "")
    }

    /**
     * While the intro is running, back presses are ignored; afterwards they go to the base
     * handling.
     */
    override fun onBack() {
        if (backLocked) {
            return
        }
        super.onBack()
    }

    private fun playEntryAnimation() {
        // The previous set is cancelled first, so two sets never scale the lottie view at once.
        animatorSet?.cancel()
        val scaleX = ObjectAnimator.ofFloat(lottie, "ScaleX", 0f, 1f)
        val scaleY = ObjectAnimator.ofFloat(lottie, "ScaleY", 0f, 1f)
        animatorSet = AnimatorSet().apply {
            interpolator = AccelerateDecelerateInterpolator()
            playTogether(scaleX, scaleY)
        }
        animatorSet?.addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                // Ending the scale-in is what starts heard and lets the user tap start.
                override fun onAnimationEnd(animation: Animator) {
                    heard?.playAnimation()
                    startButton?.isEnabled = true
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            }
        )
        animatorSet?.duration = 800L
        animatorSet?.start()
    }

    /**
     * Kept as fields so the running set and timer can be cancelled when they are replaced or when
     * the screen pauses.
     */
    var animatorSet: AnimatorSet? = null
    var timer: CountDownTimer? = null

    private fun startCountDown() {
        // This guard also makes the onResume call a no-op during the intro, so the timer starts
        // only from lottie's end listener.
        if (backLocked) {
            return
        }
        val time = SecondVipPrefs.getCountdownStartTime(getContext(), -1L)
        // Remaining time is the configured length plus the stored start minus now. For example, a
        // 600000 ms length started 2000 ms ago gives 598000.
        val countDownVal = SecondVipPrefs.getCountdownMillis() + time - System.currentTimeMillis()
        // Cancelling any old timer keeps two timers from writing to the same labels.
        timer?.cancel()
        timer = null
        // Shows the remaining time as minutes, seconds and hundredths of a second
        timer = object : CountDownTimer(countDownVal, 10L) {
            override fun onTick(millisUntilFinished: Long) {
                // For example, 125430 ms gives 2 minutes, 5430 / 1000 = 5 seconds, and 12543 % 100
                // = 43 hundredths, shown as "02", "05" and "43".
                val millis = millisUntilFinished.toInt()
                val minutes = millis / 60000
                val seconds = millis % 60000 / 1000
                val hundredths = millis / 10 % 100
                minuteText?.text = if (minutes < 10) "0$minutes" else "$minutes"
                secondText?.text = if (seconds < 10) "0$seconds" else "$seconds"
                runSecondText?.text = if (hundredths < 10) "0$hundredths" else "$hundredths"
            }

            override fun onFinish() {}
        }
        timer?.start()
    }

    /**
     * The timer stops while the screen is not in front; onResume builds a new one, and the time
     * left still counts from the stored start.
     */
    override fun onPause() {
        super.onPause()
        timer?.cancel()
        timer = null
    }

    override fun onResume() {
        super.onResume()
        startCountDown()
    }
}
