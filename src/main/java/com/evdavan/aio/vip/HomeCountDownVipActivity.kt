/*
 * Shows a five-minute paid-plan offer with a live countdown in minutes, seconds and hundredths,
 * and starts billing for the chosen plan when the buy area is tapped. onCreate binds the views,
 * records in SecondVipPrefs that the page was shown and, the first time only, when the countdown
 * started, then fills in the yearly price. Each onResume builds a new CountDown from the wall
 * clock and each onPause cancels it, so time spent away from the page still counts down. When the
 * timer runs out it marks the countdown finished in SecondVipPrefs and closes the page.
 */
package com.evdavan.aio.vip

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.airbnb.lottie.LottieAnimationView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import util.Constant
import util.FacebookEventUtils

class HomeCountDownVipActivity : VipBaseActivity() {

    private var minuteText : TextView? = null
    private var secondText : TextView? = null
    private var runSecondText : TextView? = null

    private var playVipLayout : LinearLayoutCompat? = null
    private var lottieView : LottieAnimationView? = null

    /**
     * Holds the running timer between onResume and onPause; it is null while the page is paused.
     */
    var countDownTimer : CountDownTimer? = null

    override fun getPayChannel(): String {
        return "20008"
    }

    override fun getPayScene(): String {
        return "30008"
    }

    override fun getPayPlatform(): String {
        return "2"
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_count_down5_vip
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        minuteText = findViewById(R.id.minute_text)
        secondText = findViewById(R.id.second_text)
        runSecondText = findViewById(R.id.run_second_text)
        playVipLayout = findViewById(R.id.play_vip)
        lottieView = findViewById(R.id.lottie)

        // The "year" plan, or whatever findSkuOrDefault falls back to; its sku and planId feed
        // both the price text and the billing call.
        val sku = findSkuOrDefault("year")

        // -1 marks that no start time has been saved yet, and only then is the current time
        // stored, so the first showing sets it once.
        val startTime = SecondVipPrefs.getCountdownStartTime(getContext(), -1)
        SecondVipPrefs.setActivityShowed(getContext(), true)
        if (startTime == -1L)  SecondVipPrefs.setCountdownStartTime(getContext(), System.currentTimeMillis())

        // Tapping this area only reports the click; it starts no purchase.
        playVipLayout?.setOnClickListener { view ->
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        val year = findViewById<TextView>(R.id.year)
        // The fallback "$2.49" and the factor 12f are passed with the plan id to build the period
        // price text.
        year.text = VipManager.getPeriodPrice(sku.sku, "", "$2.49",12f, sku.planId)

        if ("SoundSettingChoose" == fromActivity){
            FacebookEventUtils.sendEvent(this,"paymusic_proshow")
        }

        findViewById<View>(R.id.buy_container).setOnClickListener { view ->
            if ("SoundSettingChoose" == fromActivity) {
                FacebookEventUtils.sendEvent(this, "paymusic_buyclick")
            }
            launchBillingFlow(sku.sku, sku.planId)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun onPause() {
        super.onPause()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onResume() {
        super.onResume()
        restartCountDown()
    }

    /**
     * A nested class that holds the page explicitly so it can write to the page's text views,
     * ticking every 10 ms. Example: 125430 ms left gives minute 125430 / 60000 = 2, second 5430 /
     * 1000 = 5 and hundredths 12543 % 100 = 43, shown as 02, 05 and 43.
     */
    class CountDown(time : Long, private val runVipActivity: HomeCountDownVipActivity) : CountDownTimer(time, 10) {
        override fun onTick(millisUntilFinished: Long) {
            val remainingTime = millisUntilFinished.toInt()
            val minute = remainingTime / (60 * 1000)
            val second = remainingTime % (60 * 1000) / 1000
            val runSecond = remainingTime / 10 % 100
            runVipActivity.minuteText?.also {
                val builder = StringBuilder()
                if (minute < 10) {
                    builder.append("0")
                }
                builder.append(minute)
                it.text = builder
            }
            runVipActivity.secondText?.also {
                val builder = StringBuilder()
                if (second < 10) {
                    builder.append("0")
                }
                builder.append(second)
                it.text = builder
            }
            runVipActivity.runSecondText?.also {
                val builder = StringBuilder()
                if (runSecond < 10) {
                    builder.append("0")
                }
                builder.append(runSecond)
                it.text = builder
            }
        }

        override fun onFinish() {
            SecondVipPrefs.setCountdownFinished(runVipActivity.getContext(), true)
            runVipActivity.finish()
        }
    }

    private fun restartCountDown(){
        val currentTime = System.currentTimeMillis()
        // The deadline is five minutes after Constant.floatingTime, not after the start time saved
        // in SecondVipPrefs.
        val endTime = Constant.floatingTime + 5  * 60 * 1000L
        // If the deadline has already passed this is zero or negative, and CountDownTimer then
        // calls onFinish at once, which closes the page.
        val problem = endTime - currentTime
        // Any older timer is cancelled first so two timers never update the same views.
        countDownTimer?.also {
            it.cancel()
            countDownTimer = null
        }
        countDownTimer = CountDown(problem, this).also { it.start() }
    }

}
