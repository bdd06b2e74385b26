/*
 * Shows a centered, 320dp-wide purchase dialog that offers either the yearly or the monthly plan,
 * depending on the "type" intent extra. onCreate reads the intent extras before super.onCreate, so
 * the overridden source page and purchase type strings, which embed pageType and eventKey, already
 * hold their values when the base class runs. It then resolves plans from RemoteSkuUtils.pay1
 * through getSkuByKey, stores the chosen sku and planId in inherited fields and fills the price
 * labels. Tapping the buy container bills those fields, and tapping close finishes the activity.
 */
package com.evdavan.aio.vip.main_dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.aio.vip.CommonVipActivity
import com.evdavan.aio.vip.VipManager
import app.common.DensityUtils
import util.RemoteSkuUtils
import util.android.widget.RoundRectLayout

class MainCancelPayActivity : CommonVipActivity() {

    private var skuMap: HashMap<String, SkuEntity>? = null
    private var dialogType = 0
    private var pageType = 0
    private var eventKey = ""

    override fun getPayScene(): String = "30024"

    /**
     * The platform part is always "0", so pageType 0 with eventKey "abc" yields
     * "payInCancelRe|0|abc", and any other pageType yields "payNoiseCanRe|0|abc".
     */
    override fun getSourcePage(): String =
        if (pageType == 0) "payInCancelRe|${getPayPlatform()}|$eventKey" else "payNoiseCanRe|${getPayPlatform()}|$eventKey"

    /**
     * Returns the same string as getSourcePage for every pageType.
     */
    override fun getPurchaseType(): String =
        if (pageType == 0) "payInCancelRe|${getPayPlatform()}|$eventKey" else "payNoiseCanRe|${getPayPlatform()}|$eventKey"

    override fun getPageName(): String = "ad_home_iconshow"

    override fun enablePortrait() = false

    override fun getContentViewLayoutRes() = R.layout.activity_main_cancel_pay

    override fun getPayChannel(): String = "20025"

    override fun getPayPlatform(): String = "0"

    /**
     * Missing extras leave the defaults: dialogType 0, pageType 0 and an empty eventKey.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        intent?.let {
            dialogType = it.getIntExtra("type", 0)
        }
        intent?.let {
            pageType = it.getIntExtra("pageType", 0)
        }
        intent?.getStringExtra("eventKey")?.let {
            eventKey = it
        }
        super.onCreate(savedInstanceState)
        window.setGravity(Gravity.CENTER)
        // Converts 320dp to pixels, so the dialog keeps the same physical width on every screen
        // density.
        window.attributes.width = DensityUtils.dpToPx(this, 320f)
        // pay1 may be null; getSkuByKey then falls back to hard-coded entries.
        skuMap = RemoteSkuUtils.pay1
        val yearSku = getSkuByKey("year")
        val monthSku = getSkuByKey("month")
        findViewById<ImageView>(R.id.close).setOnClickListener { finishActivity(it) }
        val unitView = findViewById<TextView>(R.id.unit)
        val priceView = findViewById<TextView>(R.id.price)
        val priceOldView = findViewById<TextView>(R.id.price_o)
        val durationString = VipManager.getPriceString("2023_all", "$")
        // dialogType 0 selects the yearly plan, and any other value selects the monthly plan.
        if (dialogType == 0) {
            // sku and planId are inherited fields, and startPurchase later bills exactly these
            // values.
            sku = yearSku.sku
            planId = yearSku.planId
            priceOldView.text = VipManager.getPriceWithPeriod(sku, getString(R.string.vip_sku_year), "$39.33", planId)
            priceView.text = VipManager.getPriceForPeriod(sku, "", "0.82", 52f, planId)
        } else {
            sku = monthSku.sku
            planId = monthSku.planId
            priceOldView.text =
                VipManager.getPriceWithPeriod(sku, getString(R.string.vip_sku_month), "$9.9", planId)
            priceView.text = VipManager.getPriceForPeriod(sku, "", "2.5", 4f, planId)
        }
        unitView.text = durationString
        val buyLayout = findViewById<RoundRectLayout>(R.id.buy_container)
        buyLayout.setOnClickListener { startPurchase(it) }
    }

    /**
     * Returns the remote entry when the map exists and holds the key; otherwise it builds a local
     * entry from "2023_all" with "yearly-plan" for "year", "month" for "month", and "yearly-plan"
     * for any other key.
     */
    fun getSkuByKey(key: String): SkuEntity {
        val sku = skuMap?.get(key)
        if (sku != null) return sku
        if (key == "year") return SkuEntity("2023_all", "yearly-plan", 1f)
        if (key == "month") return SkuEntity("2023_all", "month", 1f)
        return SkuEntity("2023_all", "yearly-plan", 1f)// 兜底
    }

    /**
     * This bills whatever sku and planId were set in onCreate.
     */
    fun startPurchase(view: View?) {
        launchBillingFlow(sku, planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    fun finishActivity(view: View?) {
        // Finishes first, then reports the click to Sensors auto-tracking.
        finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
