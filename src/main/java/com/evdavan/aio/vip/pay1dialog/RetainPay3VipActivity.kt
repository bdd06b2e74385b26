/*
 * Third retain variant (platform "3"). It compares the guide yearly price, per month, against the
 * pay1 plan the user came from, chosen by the "source" intent extra. It shows the struck-through
 * old monthly price, the yearly saving and a whole-number percentage off. sourceType is read after
 * the base onCreate and later used by trackAndClose, which for source 0 posts the guide "year"
 * SkuEntity on the default EventBus before logging and finishing. Pay1 prices come from
 * RemoteSkuUtils.pay1, with local fallbacks.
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
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.aio.vip.VipManager
import app.common.DensityUtils
import org.greenrobot.eventbus.EventBus
import util.Constant
import util.FirebaseEvent
import util.RemoteSkuUtils
import util.SensorsEventUtils
import java.util.Locale

class RetainPay3VipActivity @JvmOverloads constructor() : BaseRetainPayDialog() {
    /**
     * Stays -1 until onCreate reads the "source" extra; a missing extra also leaves -1.
     */
    private var sourceType = -1

    override fun getPayPlatform(): String {
        return "3"
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_retain_pay3_vip
    }

    fun onBuyClick(view: View?) {
        launchBillingFlow(sku, planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Replaces the base version. The posted SkuEntity is looked up anew, from the cached map or
     * its local fallback.
     */
    override fun trackAndClose() {
        if (sourceType == 0) {
            EventBus.getDefault().post(getGuideSku("year"))
        }
        SensorsEventUtils.clickInfo(getPayChannel(), "35009", getPayPlatform())
        FirebaseEvent.sendClickSource(getContext(), "Purchase_restore", getPurchaseType())
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Constant.showRetainPay = true
        // Read after super.onCreate, so the base setup never sees it; only trackAndClose and the
        // price block below use it.
        sourceType = getIntent().getIntExtra("source", -1)
        getWindow().setGravity(Gravity.CENTER)
        val attributes: WindowManager.LayoutParams = getWindow().getAttributes()
        attributes.width = (getResources().getDisplayMetrics().widthPixels - DensityUtils
            .dpToPx(getContext(), 60f))
        getWindow().setAttributes(attributes)
        findViewById<View>(R.id.buy_container).setOnClickListener { this.onBuyClick(it) }

        val ratio = findViewById<TextView>(R.id.ratio)
        val oldPrice = findViewById<TextView>(R.id.old_price)
        oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val price = findViewById<TextView>(R.id.price)
        val oldMonth = findViewById<TextView>(R.id.old_month)
        val month = findViewById<TextView>(R.id.month)
        oldMonth.text = "12 " + getString(R.string.months_up).uppercase(Locale.ROOT)
        month.text = "12 " + getString(R.string.months_up).uppercase(Locale.ROOT)

        val diffPrice = findViewById<TextView>(R.id.diff_price)
        // Guide yearly price per month: a value of 24.99 gives ≈ 2.0825, which the "$2.08" text
        // below matches.
        val todayNowPrice = VipManager.getPriceValue(sku, 24.99f, planId) / 12.0f
        val currencyText = VipManager.getPriceString(sku, "$", planId)

        // Monthly price of the plan the user came from, used as the crossed-out price
        val oldPriceText: Float = when (sourceType) {
            // Source 0 or no extra: compare with the pay1 yearly plan spread over 12 months.
            0, -1 -> {
                val sku = getPay1Sku("year")
                VipManager.getPriceValue(sku.sku, 24.99f, sku.planId) / 12.0f
            }

            // Source 1: half-year plan over 6 months, so 19.99 / 6 ≈ 3.3317.
            1 -> {
                val sku = getPay1Sku("half_year")
                VipManager.getPriceValue(sku.sku, 19.99f, sku.planId) / 6.0f
            }

            else -> {
                // Any other source: the monthly price as is.
                val sku = getPay1Sku("month")
                VipManager.getPriceValue(sku.sku, 12.99f, sku.planId)
            }
        }
        price.text = VipManager.getPeriodPrice(sku, "", "$2.08", 12.0f, planId)
        oldPrice.text = currencyText + VipManager.formatPrice(oldPriceText)
        // Monthly saving over a year: with 3.3317 and 2.0825, (3.3317 − 2.0825) × 12 ≈ 14.99.
        diffPrice.text = currencyText + VipManager.formatPrice((oldPriceText - todayNowPrice) * 12f
        )
        // toInt truncates: (1 − 2.0825 / 3.3317) × 100 ≈ 37.49 shows "37% OFF", and an old monthly
        // price of 12.99 gives ≈ 83.97, shown as 83.
        ratio.text = ((1 - todayNowPrice / oldPriceText) * 100).toInt().toString() + "% OFF"
    }

    /**
     * Reads RemoteSkuUtils.pay1 on each call. Here the "half_year" fallback is the "month" entity,
     * so source 1 without remote data divides a monthly price by 6.
     */
    fun getPay1Sku(skuType: String): SkuEntity {
        val skus: HashMap<String, SkuEntity>? = RemoteSkuUtils.pay1
        if (skus != null) {
            val sku = skus.get(skuType)
            if (sku != null) {
                return sku
            }
        }
        // 本地兜底
        when (skuType) {
            "week" -> return SkuEntity("2023_all", "week", 1.0f)

            "month" -> return SkuEntity("2023_all", "month", 1.0f)

            "half_year" -> return SkuEntity("2023_all", "month", 1.0f)

            "year" -> return SkuEntity("2023_all", "yearly-plan", 2.0f)
        }
        return SkuEntity("2023_all", "yearly-plan", 2.0f)
    }
}
