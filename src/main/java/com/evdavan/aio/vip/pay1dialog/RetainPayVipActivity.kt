/*
 * First retain variant (platform "1"): a centred dialog 320dp wide. It shows a struck-through
 * reference price for the "2023_all"/"yearly-plan" product, the guide SKU price with its period,
 * and a saving percentage between the two. Buying launches billing with the sku and planId the
 * base class copied from the guide "year" entry.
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

class RetainPayVipActivity @JvmOverloads constructor() : BaseRetainPayDialog() {
    override fun getPayPlatform(): String {
        return "1"
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_retain_pay_vip
    }

    fun onBuyClick(view: View?) {
        launchBillingFlow(sku, planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Constant.showRetainPay = true
        getWindow().setGravity(Gravity.CENTER)
        val attributes: WindowManager.LayoutParams = getWindow().getAttributes()
        // Fixed at 320dp, whereas the other two variants size the window from the screen width.
        attributes.width = DensityUtils.dpToPx(this, 320f)
        getWindow().setAttributes(attributes)
        findViewById<View>(R.id.buy_container).setOnClickListener { this.onBuyClick(it) }

        val oldPrice = findViewById<TextView>(R.id.old_price)
        oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val price = findViewById<TextView>(R.id.price)
        // The reference price always uses this hard-coded product and plan, not the guide SKU.
        oldPrice.text = VipManager.getPriceWithPeriod(
            "2023_all",
            "",
            "$39.99",
            "yearly-plan"
        )
        // Uses the sku and planId set in super.onCreate, so it depends on the base call coming
        // first.
        price.text = VipManager.getPriceWithPeriod(sku, "", "$29.99", planId)

        val oldMonth = findViewById<TextView>(R.id.old_month)
        val month = findViewById<TextView>(R.id.month)
        oldMonth.text = "12 " + getString(R.string.months_up).uppercase(Locale.ROOT)
        month.text = "12 " + getString(R.string.months_up).uppercase(Locale.ROOT)
        val ratio = findViewById<TextView>(R.id.ratio)
        // Compares the guide sku and plan against the same hard-coded reference, then appends a
        // space and the localized R.string.off.
        ratio.text = (VipManager.getSavingPercent(
            sku,
            "2023_all",
            "50%",
            planId,
            "yearly-plan"
        ) + " " + getString(
            R.string.off
        ))
    }
}
