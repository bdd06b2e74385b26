/*
 * Shows a countdown paywall offering the yearly subscription at a discount, and closes itself when
 * the countdown runs out. onCreate binds the views, fills the price texts from VipManager and
 * stores the countdown start time in SecondVipPrefs if none is stored yet. onResume derives the
 * remaining time from that stored start and starts a TickTimer that redraws minutes, seconds and
 * hundredths every 10 ms, and onPause cancels it. When the timer ends it records the countdown as
 * finished and closes the screen, and tapping the buy area starts billing for the yearly SKU.
 */
package com.evdavan.aio.vip.pay2

import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.aio.vip.SecondVipPrefs
import com.evdavan.aio.vip.VipManager
import com.evdavan.view.widget.FlickerRoundRectLayout
import java.util.Locale
import util.FacebookEventUtils
import util.StatusBarUtils

/**
 * 倒计时 年度折扣
 */
class CountDownVip4Activity : Pay2VipBaseActivity() {
    override fun getPayPlatform(): String = "4"

    private var minuteText: TextView? = null
    private var secondText: TextView? = null
    private var runSecondText: TextView? = null
    private var buyContainer: FlickerRoundRectLayout? = null
    private var ratioView: TextView? = null
    override fun getContentViewLayoutRes(): Int = R.layout.activity_count_down4_vip
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleBar = findViewById<View>(R.id.title_bar)
        StatusBarUtils.setStatusMargin(titleBar)
        minuteText = findViewById(R.id.minute_text)
        secondText = findViewById(R.id.second_text)
        runSecondText = findViewById(R.id.run_second_text)
        buyContainer = findViewById(R.id.buy_container)
        ratioView = findViewById(R.id.ratio)
        val yearSku = getSkuEntity("year")
        buyContainer?.startFlicker()
        // -1 means no start time is stored yet, so only the first showing writes one, and every
        // later visit keeps counting down from that first moment.
        val start = SecondVipPrefs.getCountdownStartTime(getContext(), -1)
        SecondVipPrefs.setActivityShowed(getContext(),true)
        if(start == -1L) {
            SecondVipPrefs.setCountdownStartTime(getContext(), System.currentTimeMillis())
        }
        val year = findViewById<TextView>(R.id.year)
        year.text = VipManager.getPeriodPrice(
            yearSku.sku,
            "",
            "$1.66",
            12F,
            yearSku.planId
        )
        val yearOriginal = findViewById<TextView>(R.id.year_original)
        yearOriginal.text = VipManager.getPriceWithPeriod(
            yearSku.sku,
            "$59.98",
            yearSku.planId
        )
        // OR-ing the flag adds strike-through to the existing paint flags, crossing out the
        // original price.
        yearOriginal.paintFlags = yearOriginal.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val yearPrice = findViewById<TextView>(R.id.year_price)
        yearPrice.text = VipManager.getPriceWithPeriod(
            yearSku.sku,
            "",
            "$29.99",
            yearSku.planId
        )
        // The analytics event is sent only when this screen was opened from "SoundSettingChoose".
        if ("SoundSettingChoose" == fromActivity) {
            FacebookEventUtils.sendEvent(this, "paymusic_proshow")
        }
        buyContainer?.setOnClickListener{
            onBuyClick(yearSku, it)
        }
        val yearEnd = findViewById<TextView>(R.id.year_end)
        yearEnd.text = getString(R.string.vip_sku_month).uppercase(Locale.getDefault())
        // The percent sign is stripped so only the number shows, e.g. "50%" becomes "50".
        ratioView?.text = VipManager.getMonthlyDiscount(yearSku.ratio, "50%").replace("%","")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the flicker started in onCreate.
        buyContainer?.stopFlicker()
    }
    override fun onPause() {
        super.onPause()
        // Dropping the timer while paused stops ticks on a hidden screen, and onResume rebuilds it
        // from the stored start time, so time spent paused still counts.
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
        // Remaining = stored start + countdown length - now, e.g. start 1,000, length 900,000, now
        // 301,000 gives 600,000 ms; a value of zero or below makes the Android timer finish at
        // once on start.
        val countDownTime =
            SecondVipPrefs.getCountdownStartTime(getContext(), -1) + SecondVipPrefs.getCountdownMillis() - curr
        // Any earlier timer is cancelled first so two timers never write the digits at the same
        // time.
        countDownTimer?.cancel()
        countDownTimer = null
        countDownTimer = TickTimer(countDownTime, this).also {
            it.start()
        }
    }

    private class TickTimer(
        millisInFuture: Long,
        private val activity: CountDownVip4Activity
    ) : CountDownTimer(millisInFuture, 10) {
        override fun onFinish() {
            // The finished flag is saved before the activity is closed.
            SecondVipPrefs.setCountdownFinished(activity.getContext(), true)
            activity.finish()
        }

        override fun onTick(millisUntilFinished: Long) {
            // E.g. 754,320 ms gives minute 12, second 34 (754,320 % 60,000 = 34,320) and
            // hundredths 32 (75,432 % 100).
            val millisUntilFinishedInt = millisUntilFinished.toInt()
            val minute = millisUntilFinishedInt / 60 / 1000
            val second = millisUntilFinishedInt % (60 * 1000) / 1000
            val runSecond = millisUntilFinishedInt / 10 % 100
            activity.minuteText?.let {
                // Values below 10 get a leading zero so each field keeps two digits.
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


    private fun onBuyClick(sku: SkuEntity, view: View) {
        if ("SoundSettingChoose" == fromActivity) {
            FacebookEventUtils.sendEvent(this, "paymusic_buyclick")
        }
        launchBillingFlow(sku.sku, sku.planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
