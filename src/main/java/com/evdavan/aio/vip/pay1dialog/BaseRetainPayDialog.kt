/*
 * Base for the pay1 retain dialogs. On creation it reports the pay-cancel A/B group, caches the
 * SKU map from RemoteSkuUtils.guideCancelPay, and copies the guide "year" entry into the inherited
 * sku and planId. Back and the close view both run trackAndClose, which records the click in
 * Sensors and Firebase and finishes without opening the main screen, unlike a completed purchase.
 * trackAndClose is open so a subclass can add steps before closing, and subclasses supply
 * getPayPlatform and the layout.
 */
package com.evdavan.aio.vip.pay1dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.aio.vip.CommonVipActivity
import util.FirebaseEvent
import util.RemoteSkuUtils
import util.SensorsEventUtils

/**
 * Base for the retain dialogs. After super.onCreate, subclasses read sku and planId, which this
 * class sets from the guide "year" SKU.
 */
abstract class BaseRetainPayDialog @JvmOverloads constructor() : CommonVipActivity() {
    /**
     * Null until onCreate runs loadGuidePayMap.
     */
    private var skus: HashMap<String, SkuEntity>? = null

    override fun getPayScene(): String {
        return "30009"
    }

    override fun onPurchaseComplete() {
        navigateToMain()
        finish()
    }

    override fun shouldFinishAfterPay(): Boolean {
        navigateToMain()
        return true
    }

    override fun getPurchaseType(): String {
        // Platform "3", for example, gives "pay1Retain|3".
        return "pay1Retain|" + getPayPlatform()
    }

    override fun getSourcePage(): String {
        return "pay1Retain|" + getPayPlatform()
    }

    override fun getPayChannel(): String {
        return "20009"
    }

    override fun enablePortrait(): Boolean {
        return false
    }

    /**
     * 重新加载数据
     */
    open fun loadGuidePayMap(): HashMap<String, SkuEntity> {
        val remoteSkuManager = RemoteSkuUtils
        val guidePayCancelTest = remoteSkuManager.guidePayCancelTest()
        // With an empty test name there is no A/B report, but the map is still returned.
        if (!TextUtils.isEmpty(guidePayCancelTest.first)) {
            // -1 and 0 map to fixed labels; any other group index is appended to the third label.
            SensorsEventUtils.abTest(
                guidePayCancelTest.first,
                if (guidePayCancelTest.second == -1) "客户端兜底" else if (guidePayCancelTest.second == 0) "对照组" else "实验组" + guidePayCancelTest.second,
                getPayPlatform()
            )
        }
        return remoteSkuManager.guideCancelPay
    }

    override fun getPageName(): String {
        return "breath_over_dialog_show"
    }

    override fun onBack() {
        trackAndClose()
    }

    private fun onRetainClick(view: View?) {
        trackAndClose()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Unlike onPurchaseComplete, this path does not call navigateToMain; it only logs and
     * finishes.
     */
    open fun trackAndClose() {
        SensorsEventUtils.clickInfo(getPayChannel(), "35009", getPayPlatform())
        FirebaseEvent.sendClickSource(getContext(), "Purchase_restore", getPurchaseType())
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: skus must be loaded before getGuideSku, otherwise sku and planId come
        // from the local entity.
        skus = loadGuidePayMap()
        // Each call repeats the lookup, and both read the same entry, so sku and planId come from
        // one entity.
        sku = getGuideSku("year").sku
        planId = getGuideSku("year").planId
        findViewById<View>(R.id.close).setOnClickListener { this.onRetainClick(it) }
    }

    /**
     * A miss for any key falls back to the same local entity, because the "year" branch and the
     * final return are identical.
     */
    fun getGuideSku(skuType: String): SkuEntity {
        if (skus != null) {
            val sku = skus!!.get(skuType)
            if (sku != null) {
                return sku
            }
        }
        // 本地兜底
        when (skuType) {
            "year" -> return SkuEntity("christmas_24.99", "", 2.0f)
        }
        return SkuEntity("christmas_24.99", "", 2.0f)
    }
}
