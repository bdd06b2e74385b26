/*
 * Shows a countdown paywall for the yearly subscription and closes itself once the shared
 * countdown expires. onCreate binds the views, writes the first-show start time to SecondVipPrefs
 * only when none exists, and fills the yearly price and discount number from VipManager. Each
 * onResume turns the stored start time into a remaining duration and runs a 10 ms TickTimer that
 * updates the minute, second and hundredths texts. onPause cancels that timer, and onFinish marks
 * the countdown finished before closing the activity. The buy area launches billing for the yearly
 * SKU, while the play_vip layout only reports the click.
 */
package com.evdavan.aio.vip.pay2

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.airbnb.lottie.LottieAnimationView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.aio.vip.SecondVipPrefs
import com.evdavan.aio.vip.VipManager
import util.FacebookEventUtils
import util.StatusBarUtils

/**
 * 倒计时支付5：$2.49
 */
class CountDownVip5Activity : Pay2VipBaseActivity() {
    override fun getPayPlatform(): String = "5"

    private var minuteText: TextView? = null
    private var secondText: TextView? = null
    private var runSecondText: TextView? = null
    private var lottieView: LottieAnimationView? = null
    private var playVipLayout: LinearLayoutCompat? = null
    private var ratioView: TextView? = null
    override fun getContentViewLayoutRes(): Int = R.layout.activity_count_down5_vip
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleBar = findViewById<View>(R.id.title_bar)
        StatusBarUtils.setStatusMargin(titleBar)
        minuteText = findViewById(R.id.minute_text)
        secondText = findViewById(R.id.second_text)
        runSecondText = findViewById(R.id.run_second_text)
        playVipLayout = findViewById(R.id.play_vip)
        lottieView = findViewById(R.id.lottie)
        ratioView = findViewById(R.id.ratio)

        val yearSku = getSkuEntity("year")
        val start = SecondVipPrefs.getCountdownStartTime(getContext(), -1)
        SecondVipPrefs.setActivityShowed(getContext(),true)
        // The start time is written once, so reopening the screen resumes the same countdown
        // instead of restarting it.
        if(start == -1L) {
            SecondVipPrefs.setCountdownStartTime(getContext(), System.currentTimeMillis())
        }
        // This click is only reported to SensorsData and starts no purchase.
        playVipLayout?.setOnClickListener {
            trackViewClick(it)
        }
        val year = findViewById<TextView>(R.id.year)
        year.text = VipManager.getPeriodPrice(
            yearSku.sku,
            "",
            "$2.49",
            12F,
            yearSku.planId
        )
        // Sent only for the "SoundSettingChoose" entry point, matching the buy-click event below.
        if ("SoundSettingChoose" == fromActivity) {
            FacebookEventUtils.sendEvent(this, "paymusic_proshow")
        }
        findViewById<View>(R.id.buy_container).setOnClickListener{
            onBuyClick(yearSku, it)
        }
        // Only the number is shown, with "%" removed from the discount text.
        ratioView?.text = VipManager.getMonthlyDiscount(yearSku.ratio, "50%").replace("%","")
    }


    override fun onPause() {
        super.onPause()
        // The timer is released here and recreated in onResume from the saved start, keeping the
        // display in step with wall-clock time.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onResume() {
        super.onResume()
        startCountDown()
    }


    var countDownTimer: CountDownTimer? = null

    private fun startCountDown() {
        val curr = System.currentTimeMillis()
        // E.g. if the start is 5,000, the countdown length is 600,000 and now is 65,000, then
        // 540,000 ms remain; an expired countdown yields zero or less, which makes the timer
        // finish immediately.
        val countDownTime =
            SecondVipPrefs.getCountdownStartTime(getContext(), -1) + SecondVipPrefs.getCountdownMillis() - curr
        countDownTimer?.cancel()
        countDownTimer = null
        countDownTimer = TickTimer(countDownTime, this).also {
            it.start()
        }
    }

    private class TickTimer(
        millisInFuture: Long,
        private val activity: CountDownVip5Activity
    ) : CountDownTimer(millisInFuture, 10) {
        override fun onFinish() {
            // Marks the countdown as finished before the activity closes.
            SecondVipPrefs.setCountdownFinished(activity.getContext(), true)
            activity.finish()
        }

        override fun onTick(millisUntilFinished: Long) {
            // E.g. 125,670 ms gives minute 2, second 5 (125,670 % 60,000 = 5,670) and hundredths
            // 67 (12,567 % 100).
            val millisUntilFinishedInt = millisUntilFinished.toInt()
            val minute = millisUntilFinishedInt / 60 / 1000
            val second = millisUntilFinishedInt % (60 * 1000) / 1000
            val runSecond = millisUntilFinishedInt / 10 % 100
            activity.minuteText?.let {
                it.text = if(minute < 10) "0$minute" else "$minute"
            }
            activity.secondText?.let {
                it.text = if(second < 10) "0$second" else "$second"
            }
            activity.runSecondText?.let {
                it.text = if(runSecond < 10) "0$runSecond" else "$runSecond"
            }
        }
    }



    private fun trackViewClick(view: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onBuyClick(sku: SkuEntity, view: View) {
        if ("SoundSettingChoose" == fromActivity) {
            FacebookEventUtils.sendEvent(this, "paymusic_buyclick")
        }
        // Billing is started with both the SKU id and its plan id, and then the click is tracked.
        launchBillingFlow(sku.sku, sku.planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
