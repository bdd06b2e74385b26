/*
 * Base activity for the close-retention pay dialog. On creation it reports the close-pay A/B
 * group, caches the SKU map from RemoteSkuUtils.guideClosePay, and wires the close view to the
 * same exit path as the back action. Both exits record a click in Sensors and Firebase, open the
 * main screen, post a Pay1CloseEvent on the default EventBus and finish. getGuideSku reads the map
 * cached in onCreate, while getPay1Sku reads RemoteSkuUtils.pay1 on every call; both fall back to
 * locally built SkuEntity values when the key is absent. Subclasses supply the layout and
 * getPayPlatform, whose value ends the purchase type and source page strings.
 */
package com.evdavan.aio.vip.pay1closedialog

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

abstract class BaseClosePayDialog @JvmOverloads constructor() : CommonVipActivity() {
    /**
     * Filled only in onCreate; until then getGuideSku always returns its local entity.
     */
    private var skus: HashMap<String, SkuEntity>? = null

    override fun getPayScene(): String {
        return "30014"
    }

    override fun onPurchaseComplete() {
        navigateToMain()
        finish()
    }

    /**
     * Opens the main screen as a side effect before answering true.
     */
    override fun shouldFinishAfterPay(): Boolean {
        navigateToMain()
        return true
    }

    override fun getPurchaseType(): String {
        // A platform of "2", for example, gives "pay1CloseRetain|2".
        return "pay1CloseRetain|" + getPayPlatform()
    }

    override fun getSourcePage(): String {
        return "pay1CloseRetain|" + getPayPlatform()
    }

    override fun getPayChannel(): String {
        return "20013"
    }

    override fun enablePortrait(): Boolean {
        return false
    }

    /**
     * 重新加载数据
     */
    open fun loadGuideClosePay(): HashMap<String, SkuEntity> {
        val remoteSkuManager = RemoteSkuUtils
        val guideClosePayTest = remoteSkuManager.guideClosePayTest()
        // An empty test name skips the A/B report, but the remote map is still returned.
        if (!TextUtils.isEmpty(guideClosePayTest.first)) {
            // The group index picks the label: -1 and 0 each have a fixed label, and any other
            // value gets the third label with the index appended, so 3 yields that label followed
            // by 3.
            SensorsEventUtils.abTest(
                guideClosePayTest.first,
                if (guideClosePayTest.second == -1) "客户端兜底" else if (guideClosePayTest.second == 0) "对照组" else "实验组" + guideClosePayTest.second,
                getPayPlatform()
            )
        }
        return remoteSkuManager.guideClosePay
    }

    override fun getPageName(): String {
        return "ad_audio_dialog"
    }

    override fun onBack() {
        SensorsEventUtils.clickInfo(getPayChannel(), "35009", getPayPlatform())
        FirebaseEvent.sendClickSource(getContext(), "Purchase_restore", getPurchaseType())
        navigateToMain()
        // Lets other components react to the user closing this dialog; the purchase path in
        // onPurchaseComplete does not post it.
        EventBus.getDefault().post(Pay1CloseEvent())
        finish()
    }

    /**
     * Same steps as onBack, plus the autotrack click record for the tapped view.
     */
    private fun onRestoreClick(view: View?) {
        SensorsEventUtils.clickInfo(getPayChannel(), "35009", getPayPlatform())
        FirebaseEvent.sendClickSource(getContext(), "Purchase_restore", getPurchaseType())
        navigateToMain()
        EventBus.getDefault().post(Pay1CloseEvent())
        finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loaded before the close listener is set, so later getGuideSku calls see the remote map
        // when one exists.
        skus = loadGuideClosePay()
        findViewById<View>(R.id.close).setOnClickListener { this.onRestoreClick(it) }
    }

    /**
     * Looks up skuType in RemoteSkuUtils.pay1 rather than the cached field, which the local
     * variable shadows. If the map or key is missing, it builds a local entity: "week" and "month"
     * keep their own plan, while "half_year", "year" and any other key get the "yearly-plan"
     * entity.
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

            "half_year" -> return SkuEntity("2023_all", "yearly-plan", 2.0f)

            "year" -> return SkuEntity("2023_all", "yearly-plan", 2.0f)
        }
        return SkuEntity("2023_all", "yearly-plan", 2.0f)
    }

    /**
     * Returns the cached remote entry for skuType. On a miss, every key, "year" included, gets the
     * same local entity, because the when branch and the final return build identical values.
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
