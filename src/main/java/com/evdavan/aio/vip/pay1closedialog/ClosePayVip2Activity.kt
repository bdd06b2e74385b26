/*
 * Shows a full-width bottom dialog that offers the yearly guide sku against a struck-through
 * yearly pay1 price, with a discount label and a five-minute countdown. onCreate fixes sku and
 * planId to the guide yearly plan, and the buy button passes them to launchBillingFlow. The
 * countdown runs only while the activity is resumed: onResume starts a Vip2Countdown toward the
 * fixed endTimeMillis, and onPause cancels it.
 */
package com.evdavan.aio.vip.pay1closedialog

import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.vip.VipManager
import util.Constant
import java.util.Locale

class ClosePayVip2Activity : BaseClosePayDialog() {
    /**
     * Deadline fixed five minutes ahead when the instance is built; each resume measures the time
     * left against it, so a pause does not extend the countdown.
     */
    private val endTimeMillis: Long = System.currentTimeMillis() + 300000L
    private var minuteView: TextView? = null
    private var secondView: TextView? = null
    private var runSecondView: TextView? = null
    var countDownTimer: CountDownTimer? = null

    /**
     * Nested rather than inner, so it gets the activity as a parameter; it ticks every 10 ms and
     * writes minutes, seconds and hundredths as two-digit text.
     */
    class Vip2Countdown(millis: Long, private val activity: ClosePayVip2Activity) : CountDownTimer(millis, 10L) {
        override fun onFinish() {
            activity.minuteView?.text = "00"
            activity.secondView?.text = "00"
            activity.runSecondView?.text = "00"
        }

        override fun onTick(millisUntilFinished: Long) {
            val intValue = millisUntilFinished.toInt()
            val m = (intValue / 60000)
            // Example: with 125430 ms left, m = 2, s = 5430 / 1000 = 5 and r = 12543 % 100 = 43,
            // shown as 02, 05, 43. The Int conversion holds because the time left never exceeds
            // 300000 ms.
            val s = intValue % 60000 / 1000
            val r = intValue / 10 % 100

            activity.minuteView?.text = if (m < 10) "0" + m else m.toString()
            activity.secondView?.text =  if (s < 10) "0$s" else s.toString()
            activity.runSecondView?.text = if (r < 10) "0$r" else r.toString()
        }
    }

    override fun getPayPlatform(): String {
        return "2"
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_close_pay_2_dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val guideSku = getGuideSku("year")
        val pay1Sku = getPay1Sku("year")
        sku = guideSku.sku
        planId = guideSku.planId
        Constant.showRetainPay = true
        // Pins the dialog window to the bottom and stretches it to the full screen width.
        window.setGravity(Gravity.BOTTOM)
        val attributes = window.attributes
        attributes.width = resources.displayMetrics.widthPixels
        window.attributes = attributes
        findViewById<View>(R.id.buy_container).setOnClickListener { v -> onBuyClick(this, v) }

        val oldPriceText = findViewById<TextView>(R.id.old_price)
        // OR-ing keeps the paint flags already set and adds the strike-through.
        oldPriceText.paintFlags = oldPriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        val newPriceText = findViewById<TextView>(R.id.price)
        val mouthView = findViewById<TextView>(R.id.old_month)
        // Locale.ROOT keeps upper-casing independent of the device language.
        mouthView.text = "12 ${getString(R.string.months_up).uppercase(Locale.ROOT)}"

        // Yearly guide value divided by 52, used only for the discount comparison below.
        val priceValue = VipManager.getPriceValue(guideSku.sku, 14.99f, guideSku.planId) / 52.0f

        val periodPrice = VipManager.getPeriodPrice(guideSku.sku, "", "$2.08", 52.0f, guideSku.planId)
        newPriceText.text = periodPrice

        val oldPrice = VipManager.getPeriodPrice(pay1Sku.sku, "", "$3.00", 52.0f, pay1Sku.planId)
        oldPriceText.text = oldPrice

        minuteView = findViewById<TextView>(R.id.minute_text)
        secondView = findViewById<TextView>(R.id.second_text)
        runSecondView = findViewById<TextView>(R.id.run_second_text)

        val priceValue2 = VipManager.getPriceValue(pay1Sku.sku, 24.99f, pay1Sku.planId) / 52.0f
        // Compares the pay1 and guide values, each divided by 52; the result is shown with an OFF
        // suffix.
        val ratio = VipManager.getDiscountPercent(priceValue2, priceValue, "90%")

        findViewById<TextView>(R.id.ratio).text = "$ratio OFF"
    }

    override fun onPause() {
        super.onPause()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onResume() {
        super.onResume()
        startCountdown()
    }

    private fun startCountdown() {
        // Once the deadline has passed this is zero or negative, and Android's CountDownTimer then
        // calls onFinish at once, setting every field to 00.
        val millis = endTimeMillis - System.currentTimeMillis()
        // Cancels any running timer first so two timers never write to the same views.
        countDownTimer?.cancel()
        countDownTimer = Vip2Countdown(millis, this)
        countDownTimer!!.start()
    }

    private fun onBuyClick(activity: ClosePayVip2Activity, view: View) {
        activity.launchBillingFlow(activity.sku, activity.planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
