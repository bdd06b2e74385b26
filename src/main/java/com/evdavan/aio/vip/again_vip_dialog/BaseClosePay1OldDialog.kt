/*
 * Abstract purchase screen built on CommonVipActivity that fixes its source page, purchase type,
 * pay channel, pay scene and page name. On creation it loads a remote SKU map for getSkuEntity,
 * wires the close button to tracking, navigation to main and an event post, and reports an A/B
 * test group when a test key exists. A completed or finishing purchase also navigates to main
 * before the screen ends.
 */
package com.evdavan.aio.vip.again_vip_dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.Pay1CloseEvent
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.aio.vip.CommonVipActivity
import org.greenrobot.eventbus.EventBus
import util.FirebaseEvent
import util.RemoteSkuUtils
import util.SensorsEventUtils

abstract class BaseClosePay1OldDialog : CommonVipActivity() {
    override fun getSourcePage(): String {
        return "repay1Retain|v1"
    }

    override fun getPurchaseType(): String {
        return "repay1Retain|v1"
    }

    override fun getPayChannel(): String {
        return "20010"
    }

    override fun getPayScene(): String {
        return "30010"
    }

    override fun getPageName(): String {
        return "Guide_Special_btnSkip"
    }

    override fun onPurchaseComplete() {
        navigateToMain()
        finish()
    }

    /**
     * Navigates to main as a side effect, then tells the base class to finish after payment.
     */
    override fun shouldFinishAfterPay(): Boolean {
        navigateToMain()
        return true
    }

    private var skuMap: HashMap<String, SkuEntity>? = null

    /**
     * Returns the map's "year" entry whenever it is present, whatever the key; before onCreate
     * fills skuMap, or without that entry, every key gets the same fixed entity.
     */
    fun getSkuEntity(key: String): SkuEntity {
        val entity = skuMap?.get("year")
        if (entity != null) {
            return entity
        } else {
            return when (key) {
                "year" -> SkuEntity("christmas_24.99", "", 2f)
                else -> SkuEntity("christmas_24.99", "", 2f)
            }
        }
    }

    /**
     * Posts Pay1CloseEvent before finish so subscribers hear of the close; the auto-track call
     * runs last.
     */
    private fun trackAndClose(view: View) {
        SensorsEventUtils.clickInfo(getPayChannel(), "35009", getPayPlatform())
        FirebaseEvent.sendClickSource(getContext(), "Purchase_restore", getPurchaseType())
        navigateToMain()
        EventBus.getDefault().post(Pay1CloseEvent())
        finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val orderedSkuStorage = RemoteSkuUtils.resetGuideClosePay
        skuMap = orderedSkuStorage
        findViewById<View>(R.id.close).setOnClickListener { view ->
            trackAndClose(view)
        }

        // 设置测试结果
        val testResult = RemoteSkuUtils.resetGuideClosePayTest()
        // Reporting is skipped when the test key is null or empty.
        if (!TextUtils.isEmpty(testResult.first)) {
            // -1 and 0 map to fixed labels; any other value, e.g. 3, gives the third label with
            // "3" appended.
            val testGroupName = when (testResult.second) {
                -1 -> "客户端兜底"
                0 -> "对照组"
                else -> "实验组" + testResult.second
            }
            SensorsEventUtils.abTest(
                testResult.first,
                testGroupName,
                getPayPlatform()
            )
        }
    }
}
