/*
 * Shows a bottom-anchored sheet as wide as the screen that offers only the yearly plan. onCreate
 * reads pageType and eventKey before super.onCreate, then fixes the inherited sku and planId to
 * the yearly entry from RemoteSkuUtils.pay1 or to the local fallback. Both the close button and
 * back navigation post a VipClose event on the default EventBus before the screen goes away, so
 * subscribers learn of the dismissal by either route. The buy container launches billing for the
 * stored plan.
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
import com.evdavan.aio.bean.VipClose
import com.evdavan.aio.vip.CommonVipActivity
import com.evdavan.aio.vip.VipManager
import org.greenrobot.eventbus.EventBus
import util.RemoteSkuUtils
import util.android.widget.RoundRectLayout

class MainClosePayActivity : CommonVipActivity() {

    private var skuMap: HashMap<String, SkuEntity>? = null
    private var pageType = 0
    private var eventKey = ""

    override fun getPayScene(): String = "30023"

    /**
     * With eventKey "abc", pageType 0 gives "payInCloseRe|0|abc", and any other pageType gives
     * "payNoiseCloRe|0|abc".
     */
    override fun getSourcePage(): String =
        if (pageType == 0) "payInCloseRe|${getPayPlatform()}|$eventKey" else "payNoiseCloRe|${getPayPlatform()}|$eventKey"

    override fun getPurchaseType(): String =
        if (pageType == 0) "payInCloseRe|${getPayPlatform()}|$eventKey" else "payNoiseCloRe|${getPayPlatform()}|$eventKey"

    override fun getPageName(): String = "ad_home_iconshow"

    override fun enablePortrait() = false

    override fun getContentViewLayoutRes() = R.layout.activity_main_close_pay

    override fun getPayChannel(): String = "20024"

    override fun getPayPlatform(): String = "0"
    
    /**
     * Posts the same VipClose as the close button, before the base back handling runs.
     */
    override fun onBack() {
        EventBus.getDefault().post(VipClose())
        super.onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        intent?.let {
            pageType = it.getIntExtra("pageType", 0)
        }
        intent?.getStringExtra("eventKey")?.let {
            eventKey = it
        }
        super.onCreate(savedInstanceState)
        window.setGravity(Gravity.BOTTOM)
        // Uses the full display width in pixels, so the sheet spans the screen edge to edge.
        window.attributes.width = resources.displayMetrics.widthPixels
        skuMap = RemoteSkuUtils.pay1
        val yearSku = getSkuByKey("year")
        // Only the yearly plan is used here, and startPurchase bills these fields.
        sku = yearSku.sku
        planId = yearSku.planId
        findViewById<ImageView>(R.id.close).setOnClickListener { dismissWithEvent(it) }
        val unitView = findViewById<TextView>(R.id.unit)
        val priceView = findViewById<TextView>(R.id.price)
        val durationString = VipManager.getPriceString("2023_all", "$")
        unitView.text = durationString
        // Unlike the cancel dialog, this passes "0.10" and 365f with the yearly sku.
        priceView.text = VipManager.getPriceForPeriod(sku, "", "0.10", 365f, planId)
        findViewById<RoundRectLayout>(R.id.buy_container).setOnClickListener { startPurchase(it) }
    }

    /**
     * When the map is null or lacks the key, returns the same "yearly-plan" fallback entry for
     * every key.
     */
    fun getSkuByKey(key: String): SkuEntity {
        val sku = skuMap?.get(key)
        if (sku != null) return sku
        if (key == "year") return SkuEntity("2023_all", "yearly-plan", 1f)
        return SkuEntity("2023_all", "yearly-plan", 1f)// 兜底
    }

    private fun startPurchase(view: View?) {
        launchBillingFlow(sku, planId)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun dismissWithEvent(view: View?) {
        // Posts the event before finish(), so it goes out while the activity is still alive.
        EventBus.getDefault().post(VipClose())
        finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
