package com.evdavan.aio.vip

import android.os.Bundle
import android.view.View
import com.evdavan.aio.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.bean.SkuEntity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import util.RemoteSkuUtils

/**
 * Base of the first paywalls (GuideVip*) that FirstVipUtils opens after onboarding, by the remote
 * route. The plans come from the remote pay1 map, or the built-in ones; startPurchase buys the
 * chosen one. A purchase leads to the main screen; closing shows the close-pay offer when the
 * remote GuideClosePay1 asks for it (that dialog goes on to the main screen), else the main screen.
 */
abstract class GuideVipCommonActivity : CommonVipActivity() {

    /** The page's number in the route, e.g. "50"; part of the analytics source. */
    abstract fun getVersion(): String

    /** Called when billing has loaded product details, so the page can redraw its prices. */
    open fun onSkuRefreshed() {}

    private var src: String = ""

    /** Set once a cancelled purchase has brought up the retention offer, so it comes only once. */
    var retainShown = false

    override fun getPayScene(): String = "30001"

    override fun getPayPlatform(): String = getVersion()

    override fun getPayChannel(): String = "20001"

    override fun getPageName(): String = "guide_pay1_show"

    override fun getSourcePage(): String = "pay1|" + getVersion() + "|" + src

    override fun getPurchaseType(): String = "pay1|" + getVersion() + "|" + src

    override fun getTag(): String = "GuideVip" + getVersion()

    override fun onCreate(savedInstanceState: Bundle?) {
        src = intent?.getStringExtra("src") ?: ""
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // The close button shows after a short delay; restore is there at once.
        findViewById<View>(R.id.close_img)?.let {
            it.visibility = View.INVISIBLE
            it.setOnClickListener(GuideVipCommonSecondListener(this))
            it.postDelayed(GuideVipCommonDelayedRunnable(this), CLOSE_DELAY_MILLIS)
        }
        findViewById<View>(R.id.restore_text)?.setOnClickListener(GuideVipCommonThirdListener(this))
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

    fun getYearSku(): SkuEntity = getSkuByKey("year")

    fun getMonthSku(): SkuEntity = getSkuByKey("month")

    /**
     * Starts the billing flow for the plan (by default the plan chosen last). fromPlan marks a tap
     * on a plan card, which buys at once, rather than on the buy button.
     */
    open fun startPurchase(sku: String, planId: String = this.planId, fromPlan: Boolean = false) {
        this.sku = sku
        this.planId = planId
        launchBillingFlow(sku, planId)
    }

    override fun onPurchaseComplete() {
        navigateToMain()
    }

    override fun onBack() {
        if (!VipNavigator.showClosePayVip(this)) {
            navigateToMain()
        }
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(priceInfo: VipManager.PriceInfo?) {
        onSkuRefreshed()
    }

    companion object {
        private const val CLOSE_DELAY_MILLIS = 3000L

        @JvmStatic
        fun onDelayedRun(activity: GuideVipCommonActivity) {
            activity.findViewById<View>(R.id.close_img)?.visibility = View.VISIBLE
        }

        /** The close button. */
        @JvmStatic
        fun onSecondClick(activity: GuideVipCommonActivity, view: View) {
            activity.onBack()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /** The restore link. */
        @JvmStatic
        fun onThirdClick(activity: GuideVipCommonActivity, view: View) {
            activity.restorePurchase()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
