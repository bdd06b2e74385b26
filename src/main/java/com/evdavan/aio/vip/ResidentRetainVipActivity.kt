/*
 * Shows a retention offer anchored to the bottom of the screen at full width for a three-day-trial
 * yearly plan. It displays a struck-through high price, the trial price, a saving ratio, and a
 * five-minute countdown in minutes, seconds and hundredths. The sku and planId set in onCreate are
 * what the buy button passes to launchBillingFlow. The countdown keeps its remaining time in
 * durationMillis, so pausing cancels the timer and resuming continues from the last tick rather
 * than from the wall clock. Closing, by button or by back, reports the click, posts a VipClose
 * event on EventBus and finishes.
 */
package com.evdavan.aio.vip

import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.VipClose
import org.greenrobot.eventbus.EventBus
import util.SensorsEventUtils

class ResidentRetainVipActivity : CommonVipActivity() {

    private var minuteText : TextView? = null
    private var secondText : TextView? = null
    private var runSecondText : TextView? = null

    var countDownTimer : CountDownTimer? = null
    /**
     * Remaining countdown time. It starts at 5 minutes (300000 ms) and is overwritten on every
     * tick, so a resumed timer picks up where it stopped.
     */
    private var durationMillis = 5 * 60 * 1000L

    override fun getPayChannel() : String {
        return "20011"
    }

    override fun getPayScene(): String {
        return "30011"
    }

    override fun getPageName(): String {
        return "amusic_mix_Flute"
    }

    override fun getSourcePage(): String {
        return "payInRetain|v1"
    }

    override fun getPayPlatform(): String {
        return "resident"
    }

    override fun getPurchaseType(): String {
        return "payInRetain|v1"
    }

    override fun enablePortrait(): Boolean {
        return false
    }

    /**
     * Back goes through the same close path as the close button, so it too reports the click and
     * posts VipClose.
     */
    override fun onBack() {
        closeAndReport()
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_resident_retain_vip
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Pins the window to the bottom edge and stretches it across the screen; the attributes
        // are read, changed and set back so the new width takes effect.
        window.setGravity(Gravity.BOTTOM)
        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = attributes

        minuteText = findViewById(R.id.minute_text)
        secondText = findViewById(R.id.second_text)
        runSecondText = findViewById(R.id.run_second_text)

        // These inherited fields are read later by onBuyClick, so they must be set before any tap.
        sku = "year_experience_3day"
        planId = "evdavan-year-experience"

        val monthTitle1 = findViewById<TextView>(R.id.old_month)
        val monthTitle2 = findViewById<TextView>(R.id.month)

        // The old and the new offer show the same 12-prefixed title; only their prices differ.
        monthTitle1.text = "12 ${getString(R.string.vip_free_title1)}"
        monthTitle2.text = "12 ${getString(R.string.vip_free_title1)}"

        val rayTitle = findViewById<TextView>(R.id.ratio)
        val month1 = findViewById<TextView>(R.id.old_unit)
        val month2 = findViewById<TextView>(R.id.unit)

        // Both unit labels get the same VipManager text for "2023_all", with "$" as the second
        // argument.
        month1.text = VipManager.getPriceString("2023_all", "$")
        month2.text = VipManager.getPriceString("2023_all", "$")

        val price1 = findViewById<TextView>(R.id.old_price_day)
        val price2 = findViewById<TextView>(R.id.price_day)

        // Adds the strike-through flag while keeping any flags already set, marking this row as
        // the old price.
        price1.paintFlags = price1.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // High-price plan text, with "98.99" and the factor 1.0f passed along with its plan id
        // "year-high-price".
        price1.text = VipManager.getPriceForPeriod("high_price", "", "98.99", 1.0f,"year-high-price")

        findViewById<View>(R.id.close).setOnClickListener { onCloseClick(it) }
        findViewById<View>(R.id.buy_container).setOnClickListener { onBuyClick(it) }

        price2.text = VipManager.getPriceForPeriod("year_experience_3day", "", "29.99", 1.0f,"evdavan-year-experience")

        // The saving ratio is filled in only once details for the trial sku are in skuDetailsMap;
        // otherwise the ratio view keeps its layout text.
        VipManager.skuDetailsMap["year_experience_3day"]?.also {

            val savePercentString = getString(R.string.save_ratio)
            // Compares the trial plan with the high-price plan, passing "90%" and both plan ids,
            // and inserts the result into the save_ratio format string.
            val realSaveString = String.format(savePercentString, VipManager.getSavingPercent("year_experience_3day","high_price", "90%","evdavan-year-experience","year-high-price"))
            rayTitle.text = realSaveString

        }

    }

    /**
     * Instance entry points for the click listeners; they forward to the static helpers in the
     * companion.
     */
    fun onCloseClick(view: View){
        onCloseClick(this, view)
    }

    fun onBuyClick(view: View){
        onBuyClick(this, view)
    }

    override fun onPause() {
        super.onPause()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onResume() {
        super.onResume()
        startCountDown()
    }

    /**
     * Any earlier timer is cancelled first so only one timer writes the views, and the new one
     * starts from durationMillis rather than a fresh five minutes.
     */
    private fun startCountDown(){
        countDownTimer?.also {
            it.cancel()
            countDownTimer = null
        }
        countDownTimer = object : CountDownTimer(durationMillis, 10) {
            override fun onTick(millisUntilFinished: Long) {
                durationMillis = millisUntilFinished
                val remainingTime = millisUntilFinished.toInt()
                // Same split as the home countdown: 61250 ms gives 01 minute, 1250 / 1000 = 01
                // second and 6125 % 100 = 25 hundredths.
                val minute = remainingTime / (60 * 1000)
                val second = remainingTime % (60 * 1000) / 1000
                val runSecond = remainingTime / 10 % 100
                minuteText?.also {
                    val builder = StringBuilder()
                    if (minute < 10) {
                        builder.append("0")
                    }
                    builder.append(minute)
                    it.text = builder
                }
                secondText?.also {
                    val builder = StringBuilder()
                    if (second < 10) {
                        builder.append("0")
                    }
                    builder.append(second)
                    it.text = builder
                }
                runSecondText?.also {
                    val builder = StringBuilder()
                    if (runSecond < 10) {
                        builder.append("0")
                    }
                    builder.append(runSecond)
                    it.text = builder
                }
            }

            // Only the hundredths are zeroed; the minute and second views keep the text from the
            // last tick.
            override fun onFinish() {
                runSecondText?.text = "00"
            }
        }
        countDownTimer?.start()
    }

    private fun closeAndReport(){
        // "35009" is sent with this page's channel and platform to report the close click.
        SensorsEventUtils.clickInfo(getPayChannel(),  "35009",  getPayPlatform())
        EventBus.getDefault().post(VipClose())
        finish()
    }

    companion object {
        @JvmStatic
        fun onCloseClick(activity: ResidentRetainVipActivity, view: View) {
            activity.closeAndReport()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @JvmStatic
        fun onBuyClick(activity: ResidentRetainVipActivity, view: View) {
            activity.launchBillingFlow(activity.sku, activity.planId)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

}
