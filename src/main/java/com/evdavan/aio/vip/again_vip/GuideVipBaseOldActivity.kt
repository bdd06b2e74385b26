package com.evdavan.aio.vip.again_vip

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.aio.vip.CommonVipActivity
import com.evdavan.aio.vip.VipManager
import com.evdavan.aio.vip.VipNavigator
import util.Constant
import util.RemoteSkuUtils
import util.SPUtils

/**
 * Base of the paywalls for returning users (FirstVipUtils.openVipOidPager): plans from the remote
 * "old" map or the built-in ones, bought with startPurchase. Closing shows the retention offer
 * (RetainOldPayCloseVipActivity), which goes on to the main screen; a purchase leads to the main
 * screen.
 */
abstract class GuideVipBaseOldActivity : CommonVipActivity() {

    /** The page variant, e.g. "1"; part of the analytics source. */
    abstract fun getPageSource(): String

    private val handler = Handler(Looper.getMainLooper())
    private var ver: String = ""

    override fun getPayScene(): String = "30002"

    override fun getPayPlatform(): String = getPageSource()

    override fun getPayChannel(): String = "20002"

    override fun getPageName(): String = "guide_repay1_show"

    override fun getSourcePage(): String = "repay1|" + getPageSource() + "|" + ver

    override fun getPurchaseType(): String = "repay1|" + getPageSource() + "|" + ver

    override fun getTag(): String = "GuideVipOld" + getPageSource()

    override fun onCreate(savedInstanceState: Bundle?) {
        ver = intent?.getStringExtra("ver") ?: ""
        super.onCreate(savedInstanceState)
        if (!SPUtils.getBoolean(Constant.KEY_APP_FIRST_OPEN_OLD, false)) {
            SPUtils.putBoolean(Constant.KEY_APP_FIRST_OPEN_OLD, true)
            SPUtils.putLong("old_Guide", System.currentTimeMillis())
        }
    }

    /** The plan of the remote "old" map for this key, or the built-in plan when there is none. */
    open fun getSkuEntity(key: String): SkuEntity {
        RemoteSkuUtils.old[key]?.let { return it }
        return when (key) {
            "week" -> SkuEntity(VipManager.sku2023All, VipManager.weekPlanId, 1f)
            "month" -> SkuEntity(VipManager.sku2023All, VipManager.monthPlanId, 1f)
            else -> SkuEntity(VipManager.sku2023All, VipManager.yearlyPlanSku, 2f)
        }
    }

    /**
     * Starts the billing flow for the plan. fromPlan marks a tap on a plan card (which buys at once)
     * rather than on the buy button.
     */
    open fun startPurchase(sku: String, planId: String, fromPlan: Boolean = false) {
        this.sku = sku
        this.planId = planId
        launchBillingFlow(sku, planId)
    }

    /** Drops the page's pending posts, so nothing runs after it has gone. */
    fun releasePending() {
        handler.removeCallbacksAndMessages(null)
    }

    open fun finishWithCleanup() {
        releasePending()
        finish()
    }

    override fun onPurchaseComplete() {
        navigateToMain()
    }

    override fun onBack() {
        VipNavigator.showRetainOldPayCloseVip(this, fromActivity)
        finishWithCleanup()
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePending()
    }
}
