/*
 * Pay screen base that reports an A/B test group, loads a remote SKU map and tags its billing,
 * restore and close actions for analytics. onCreate reads the intent's event key and music flag
 * and fills the SKU map, then creates the base activity and wires the close and restore views.
 * Subclasses read prices through getSkuEntity. Back and the close view both go through
 * closeWithEvents, which logs, posts EventBus events and finishes.
 */
package com.evdavan.aio.vip.pay2

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.MusicPayEvent
import com.evdavan.aio.bean.Pay2CloseEvent
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.aio.vip.CommonVipActivity
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import util.FirebaseEvent
import util.RemoteSkuUtils
import util.SensorsEventUtils

abstract class Pay2VipBaseActivity : CommonVipActivity() {

    private var skuMap: HashMap<String, SkuEntity>? = null
    private var eventKey = ""

    private var fromMusic = false

    override fun getPageName() = "oguide6_pgshow"

    override fun getPayChannel() = "20003"

    override fun getPayScene() = "30003"

    override fun getPurchaseType(): String {
        return "pay2|${getPayPlatform()}|$eventKey"
    }

    override fun getSourcePage(): String {
        // A music launch swaps the event key for a fixed tag: eventKey "spring" gives
        // pay2|<platform>|spring, or pay2|<platform>|music when the music extra is true;
        // getPurchaseType keeps the key either way.
        return "pay2|${getPayPlatform()}|${if (fromMusic) "music" else eventKey}"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These fields are set before super.onCreate, so the overrides above already return
        // intent-based values if the base class reads them while it is being created.
        intent.getStringExtra("eventKey")?.let { eventKey = it }
        skuMap = loadPay2Skus()

        fromMusic = intent.getBooleanExtra("music", false)

        super.onCreate(savedInstanceState)
        // If the layout lacks either view, the lookup gives null and the call throws; the catch
        // keeps the screen open without those listeners.
        try {
            findViewById<View>(R.id.close_img).setOnClickListener { onCloseClick(it) }
            findViewById<View>(R.id.restore_text).setOnClickListener { onPurchaseClick(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun launchBillingFlow(sku: String, planId: String): Int {
        // GA
        FirebaseEvent.sendClickInfo(this, getPageName(), getSourcePage())
        FirebaseEvent.sendClickInfo(this, "ad_cy_click", getSourcePage())
        return super.launchBillingFlow(sku, planId)
    }

    override fun onBack() {
        closeWithEvents()
    }

    fun onPurchaseClick(v: View) {
        SensorsEventUtils.clickInfo(getPayChannel(), "35010", getPayPlatform())
        restorePurchase()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onCloseClick(v: View) {
        closeWithEvents()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun closeWithEvents() {
        SensorsEventUtils.clickInfo(getPayChannel(), "35009", getPayPlatform())

        if (fromMusic) {
            // The music event goes out only for music launches, and always ahead of the close
            // event.
            EventBus.getDefault().post(MusicPayEvent())
        }
        EventBus.getDefault().post(Pay2CloseEvent())

        finish()
    }

    open fun loadPay2Skus(): HashMap<String, SkuEntity> {
        RemoteSkuUtils.pay2Test().let {
            if (!TextUtils.isEmpty(it.first)) {
                SensorsEventUtils.abTest(
                    it.first,
                    when (it.second) {
                        -1 -> "客户端兜底"
                        0 -> "对照组"
                        else -> "实验组${it.second}"
                    },
                    getPayPlatform()
                )
            }
        }
        return RemoteSkuUtils.pay2
    }

    fun getSkuEntity(key: String): SkuEntity {
        // A key missing from the remote map, or a null map, falls back to a built-in entity, so
        // callers never get null.
        var entity = skuMap?.get(key)
        if (entity != null) {
            return entity
        }
        // Fallback when the remote config has no entry for this key
        entity = when (key) {
            "year" -> {
                SkuEntity("christmas_24.99", "", 2F)
            }

            else -> SkuEntity("christmas_24.99", "", 2F)
        }
        return entity
    }

}
