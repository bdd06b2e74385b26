/*
 * Shared base for pay pages: it loads the remote sku table, wires a close icon and a restore link,
 * and offers findSkuOrDefault to subclasses. Both clicks and the back action first report a click
 * event through SensorsEventUtils with the subclass's pay channel and platform, then act.
 * closePage is the one exit that both the close icon and onBack go through.
 */
package com.evdavan.aio.vip

import android.os.Bundle
import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.SkuEntity
import java.util.HashMap
import util.RemoteSkuUtils
import util.SensorsEventUtils

/**
 * Base for pay pages. sourcePage and getPurchaseType() join the same parts with '|'. For example,
 * getPayPlatform() "0" and sourceId 0 give "paySgf|0|0".
 */
abstract class VipBaseActivity : CommonVipActivity() {

    private var sourceId: Int = 0

    /**
     * A getter rather than a stored value, so each read uses the subclass's current getPayPlatform().
     */
    override fun getSourcePage(): String = "paySgf|${getPayPlatform()}|$sourceId"

    override fun getPageName(): String = "Discount_Sleep_GiftShow"

    override fun getPurchaseType(): String = "paySgf|${getPayPlatform()}|$sourceId"

    override fun onBack() {
        closePage()
    }

    fun closePage() {
        SensorsEventUtils.clickInfo(getPayChannel(), "35009", getPayPlatform())
        finish()
    }

    private var skuMap: HashMap<String, SkuEntity>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the table is already in place while the parent
        // class's onCreate runs.
        skuMap = RemoteSkuUtils.pay2
        super.onCreate(savedInstanceState)
        // Any exception from the lookups or the listener setup is caught and printed, so onCreate
        // still finishes; if the close icon step throws, the restore link gets no listener either.
        try {
            findViewById<View>(R.id.close_img).setOnClickListener { v ->
                closePage()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            findViewById<View>(R.id.restore_text).setOnClickListener { v ->
                SensorsEventUtils.clickInfo(getPayChannel(), "35010", getPayPlatform())
                restorePurchase()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun findSkuOrDefault(skuType: String): SkuEntity {
        // A null table and a missing key both fall through to the same fallback entity, whatever
        // skuType is passed.
        return if (skuMap?.get(skuType) != null) {
            skuMap!![skuType]!!
        } else {
            when (skuType) {
                "year" -> {
                    SkuEntity("christmas_24.99", "", 2.0f)
                }
                else -> {
                    SkuEntity("christmas_24.99", "", 2.0f)
                }
            }
        }
    }
}
