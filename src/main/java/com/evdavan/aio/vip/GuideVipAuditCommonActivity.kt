package com.evdavan.aio.vip

import android.os.Bundle
import com.evdavan.aio.bean.SkuEntity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import util.RemoteSkuUtils

/**
 * Base of the review-mode ("audit") first paywalls that FirstVipUtils opens after onboarding:
 * a year and a month plan from the remote pay1 map (or the built-in ones), bought with
 * startPurchase. Closing or buying leads to the main screen.
 */
abstract class GuideVipAuditCommonActivity : CommonVipActivity() {

    /** Sets the audit layouts apart in the analytics source, e.g. "audit1". */
    abstract fun getAuditTag(): String

    /** Called when billing has loaded product details, so the page can redraw its prices. */
    open fun onSkuRefreshed() {}

    open fun openMainActivity() {
        navigateToMain()
    }

    private var src: String = ""

    override fun getPayScene(): String = "30001"

    override fun getPayPlatform(): String = getAuditTag()

    override fun getPayChannel(): String = "20001"

    override fun getPageName(): String = "guide_pay1_show"

    override fun getSourcePage(): String = "pay1|" + getAuditTag() + "|" + src

    override fun getPurchaseType(): String = "pay1|" + getAuditTag() + "|" + src

    override fun getTag(): String = "GuideVipAudit_" + getAuditTag()

    override fun onCreate(savedInstanceState: Bundle?) {
        src = intent?.getStringExtra("src") ?: ""
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /** The plan of the remote pay1 map for this key, or the built-in plan when there is none. */
    open fun getSkuByKey(key: String): SkuEntity {
        RemoteSkuUtils.pay1[key]?.let { return it }
        return when (key) {
            "week" -> SkuEntity(VipManager.sku2023All, VipManager.weekPlanId, 1f)
            "month" -> SkuEntity(VipManager.sku2023All, VipManager.monthPlanId, 1f)
            else -> SkuEntity(VipManager.sku2023All, VipManager.yearlyPlanSku, 2f)
        }
    }

    fun getYearSkuEntity(): SkuEntity = getSkuByKey("year")

    fun getMonthSkuEntity(): SkuEntity = getSkuByKey("month")

    /**
     * Starts the billing flow for the plan. fromPlan marks a tap on a plan card (which buys at
     * once) rather than on the buy button.
     */
    open fun startPurchase(sku: String, planId: String, fromPlan: Boolean = false) {
        this.sku = sku
        this.planId = planId
        launchBillingFlow(sku, planId)
    }

    override fun onPurchaseComplete() {
        openMainActivity()
    }

    override fun onBack() {
        openMainActivity()
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(priceInfo: VipManager.PriceInfo?) {
        onSkuRefreshed()
    }
}
