/*
 * Shows a full-width bottom dialog that sets the yearly guide sku against a struck-through yearly
 * pay1 price, each divided over 12 months, with a discount label and a five-minute countdown.
 * onCreate sets sku and planId to the guide yearly plan, and the buy button bills exactly those. A
 * VipCountdown ticks toward the fixed endTimeMillis only between onResume and onPause, and a timer
 * is created fresh on each resume.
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

class ClosePayVipActivity : BaseClosePayDialog() {

    /**
     * Set once per instance, five minutes after construction; resumes compute the time left from
     * it, so paused time still counts down.
     */
    private val endTimeMillis: Long = System.currentTimeMillis() + 300000L
    private var minuteView: TextView? = null
    private var secondView: TextView? = null
    private var runSecondView: TextView? = null
    var countDownTimer: CountDownTimer? = null

    /**
     * Receives the activity explicitly because it is a nested class; the 10 ms interval lets the
     * hundredths field change on each tick.
     */
    class VipCountdown(millis: Long, private val activity: ClosePayVipActivity) : CountDownTimer(millis, 10L) {
        override fun onFinish() {
            activity.minuteView?.text = "00"
            activity.secondView?.text = "00"
            activity.runSecondView?.text = "00"
        }

        override fun onTick(millisUntilFinished: Long) {
            val intValue = millisUntilFinished.toInt()
            val m = (intValue / 60000)
            // Example: 61250 ms left gives m = 1, s = 1250 / 1000 = 1 and r = 6125 % 100 = 25,
            // displayed as 01, 01, 25.
            val s = intValue % 60000 / 1000
            val r = intValue / 10 % 100

            activity.minuteView?.text = if (m < 10) "0" + m else m.toString()
            activity.secondView?.text =  if (s < 10) "0$s" else s.toString()
            activity.runSecondView?.text = if (r < 10) "0$r" else r.toString()
        }
    }

    override fun getPayPlatform(): String {
        return "1"
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_close_pay_dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val guideSku = getGuideSku("year")
        val pay1Sku = getPay1Sku("year")
        sku = guideSku.sku
        planId = guideSku.planId
        Constant.showRetainPay = true
        // Docks the window at the bottom and widens it to the screen width in pixels.
        window.setGravity(Gravity.BOTTOM)
        val attributes = window.attributes
        attributes.width = resources.displayMetrics.widthPixels
        window.attributes = attributes
        findViewById<View>(R.id.buy_container).setOnClickListener { v -> onBuyClick(this, v) }

        val oldPriceText = findViewById<TextView>(R.id.old_price)
        // Adds strike-through while keeping any paint flags already set.
        oldPriceText.paintFlags = oldPriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        val newPriceText = findViewById<TextView>(R.id.price)
        val mouthView = findViewById<TextView>(R.id.old_month)
        val mouth1View = findViewById<TextView>(R.id.month)
        // Both month labels get the same text, upper-cased with Locale.ROOT so the device language
        // does not change the casing.
        mouthView.text = "12 ${getString(R.string.months_up).uppercase(Locale.ROOT)}"
        mouth1View.text = "12 ${getString(R.string.months_up).uppercase(Locale.ROOT)}"

        // Yearly guide value divided by 12; only the discount below uses it.
        val priceValue = VipManager.getPriceValue(guideSku.sku, 24.99f, guideSku.planId) / 12.0f
        val oldPrice = VipManager.getPeriodPrice(guideSku.sku, "", "$2.08", 12.0f, guideSku.planId)
        newPriceText.text = oldPrice

        val oldPrice1 = VipManager.getPeriodPrice(pay1Sku.sku, "", "$3.00", 12.0f, pay1Sku.planId)
        oldPriceText.text = oldPrice1

        minuteView = findViewById<TextView>(R.id.minute_text)
        secondView = findViewById<TextView>(R.id.second_text)
        runSecondView = findViewById<TextView>(R.id.run_second_text)

        val priceValue2 = VipManager.getPriceValue(pay1Sku.sku, 36.0f, pay1Sku.planId) / 12.0f
        // Passes the pay1 and guide values, both divided by 12, with a 90% literal; the result is
        // shown with an OFF suffix.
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
        // Zero or negative after the deadline, in which case Android's CountDownTimer calls
        // onFinish immediately and every field reads 00.
        val millis = endTimeMillis - System.currentTimeMillis()
        // Any earlier timer is cancelled before a new one starts so only one updates the views.
        countDownTimer?.cancel()
        countDownTimer = VipCountdown(millis, this)
        countDownTimer!!.start()
    }

    private fun onBuyClick(activity: ClosePayVipActivity, view: View) {
        activity.launchBillingFlow(activity.sku, activity.planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
