/*
 * Second retain-dialog variant (platform "2"), shown as a centred window narrower than the screen.
 * It prices the guide SKU per week and shows a struck-through price of ten times that, plus the
 * difference between the two. Buying launches billing with the sku and planId the base class set.
 */
package com.evdavan.aio.vip.pay1dialog

import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.vip.VipManager
import app.common.DensityUtils
import util.Constant
import java.util.Locale

class RetainPay2VipActivity @JvmOverloads constructor() : BaseRetainPayDialog() {
    override fun getPayPlatform(): String {
        return "2"
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_retain_pay2_vip
    }

    fun onBuyClick(view: View?) {
        launchBillingFlow(sku, planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate must run first, because it sets the sku and planId used below.
        super.onCreate(savedInstanceState)
        // Global flag set whenever this dialog is created; nothing here resets it.
        Constant.showRetainPay = true
        getWindow().setGravity(Gravity.CENTER)
        val attributes: WindowManager.LayoutParams = getWindow().getAttributes()
        // The window is 60dp narrower than the screen; 1080px wide at density 3 gives 1080 − 180 =
        // 900px.
        attributes.width = (getResources().getDisplayMetrics().widthPixels - DensityUtils
            .dpToPx(getContext(), 60f))
        getWindow().setAttributes(attributes)
        findViewById<View>(R.id.buy_container).setOnClickListener { this.onBuyClick(it) }

        val oldPrice = findViewById<TextView>(R.id.old_price)
        // Keeps the existing paint flags and adds strike-through.
        oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val price = findViewById<TextView>(R.id.price)
        val oldMonth = findViewById<TextView>(R.id.old_month)
        val month = findViewById<TextView>(R.id.month)
        oldMonth.text = "12 " + getString(R.string.months_up).uppercase(Locale.ROOT)
        month.text = "12 " + getString(R.string.months_up).uppercase(Locale.ROOT)

        val diffPrice = findViewById<TextView>(R.id.diff_price)
        // Weekly price: a price value of 24.99 gives 24.99 / 52 ≈ 0.4806.
        val oldPriceText =
            VipManager.getPriceValue(sku, 24.99f, planId) / 52.0f
        val currencyText = VipManager.getPriceString(sku, "$", planId)
        price.text = VipManager.getPeriodPrice(sku, "", "$0.49", 52.0f, planId)
        oldPrice.text =
            currencyText + VipManager.formatPrice(oldPriceText / 0.1f)
        diffPrice.text =
            currencyText + VipManager.formatPrice(oldPriceText / 0.1f - oldPriceText)
    }
}
