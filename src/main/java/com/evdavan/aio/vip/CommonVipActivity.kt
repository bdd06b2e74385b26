/*
 * Base paywall screen that connects a subclass's layout to VipManager. On creation it records
 * page-shown events, connects billing, registers a purchase listener and reads the calling page
 * from the intent. A purchase tap shows a progress dialog, records click events and starts
 * billing. The listener then closes that dialog. It either shows a success dialog whose action
 * saves VIP, or, for a restore, checks the purchases or the login endpoint and shows a result
 * dialog. A preferences listener finishes the screen when key_int_is_vip changes while
 * VipUtils.isVipBypassed() is true. Subclasses supply the tracking labels and may override the
 * hooks and the finish-after-pay choice.
 */
package com.evdavan.aio.vip

import android.app.Activity
import android.graphics.Paint
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.android.billingclient.api.Purchase
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import com.evdavan.aio.App
import com.evdavan.aio.R
import com.evdavan.aio.activity.MainActivity
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.aio.network.ApiClient
import com.evdavan.view.dialog.BuyingDialog
import com.evdavan.view.dialog.BuyingSuccessDialog
import com.evdavan.view.dialog.GeneralTipsDialog
import com.evdavan.view.dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.Constant
import util.FirebaseEvent
import util.NetworkUtils
import util.PackageUtil
import util.SPUtils
import util.SensorsEventUtils
import util.SettingsUtil
import util.TimeUtil
import util.android.support.CommonActivity
import app.common.ContextUtil

/**
 * The abstract label getters are first called from this class's onCreate, so they must not rely on
 * state that a subclass sets after calling super.onCreate.
 */
abstract class CommonVipActivity : CommonActivity() {
    /**
     * A new dialog is created by each restorePurchase call, and it is dismissed only in
     * showRestoreResult.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Guards navigateToMain so that MainActivity is started at most once per instance of this
     * screen.
     */
    private var mainOpened = false
    /**
     * Holds the dialog of the latest purchase attempt, so every billing outcome and the next
     * attempt can dismiss it.
     */
    private var buyingDialog: BuyingDialog? = null
    private var buyingSuccessDialog: BuyingSuccessDialog? = null

    // 当前购买点击的 sku / planID，来自 launchBillingFlow 调用方传入
    var sku: String = ""
    /**
     * Kept so that onPurchasesRestored can attach the tapped sku and plan to its success event,
     * because the listener callback is not given them.
     */
    var planId: String = ""

    // 启动来源页，取自 intent 的 extra_activity_from
    var fromActivity: String = ""

    abstract fun getPayScene(): String

    abstract fun getPayPlatform(): String

    /**
     * Returning false keeps the screen open after success; every finish in this class checks this
     * and isFinishing.
     */
    open fun shouldFinishAfterPay(): Boolean {
        return true
    }

    protected abstract fun getSourcePage(): String
    abstract fun getPageName(): String

    protected abstract fun getPurchaseType(): String

    abstract fun getPayChannel(): String

    /**
     * Any earlier progress dialog is dismissed first, so at most one is showing. The parameter
     * planId shadows the field, which is why the field is set through this.planId.
     */
    open fun launchBillingFlow(skuId: String, planId: String = ""): Int {
        Adjust.trackEvent(AdjustEvent("76znl5"))

        // 先关闭上一轮的 buyingDialog
        buyingDialog?.dismiss()
        val dialog = BuyingDialog(this)
        buyingDialog = dialog
        dialog.show()
        Logger.e("adjust>>>76znl5")
        sku = skuId
        this.planId = planId
        FirebaseEvent.sendSourcePayClick(this, getPageName(), getSourcePage(), sku)
        FirebaseEvent.sendSourcePayClick(this, "ad_cy_click", getSourcePage(), sku)
        SensorsEventUtils.clickPay(
            getPayChannel(),
            getPurchaseType(),
            skuId,
            planId,
            getPayScene(),
            getPayPlatform(),
        )
        // Only the codes -1 and 7 are handled here. Any other value leaves the progress dialog
        // open for the billing listener callbacks to close.
        val result = VipManager.launchBillingFlow(getActivity(), skuId, getPurchaseType(), planId)
        if (result == -1) {
            buyingDialog?.dismiss()
        }
        // 7 = BillingResponseCode.ITEM_ALREADY_OWNED
        if (result == 7) {
            // 已拥有该商品：关闭 BuyingDialog 后直接按成功处理。
            buyingDialog?.dismiss()
            // Follows the same steps as a successful purchase without the success dialog or hooks:
            // VIP is saved, RESULT_OK goes to the caller, and the screen finishes unless
            // shouldFinishAfterPay is false.
            VipUtils.saveVip(1)
            setResult(Activity.RESULT_OK)
            if (!isFinishing && shouldFinishAfterPay()) {
                finish()
            }
        }
        return result
    }

    /**
     * 付费成功后的子类钩子，在 saveVip + setResult(RESULT_OK) 之前调用。
     * 默认 no-op。
     */

    open fun onPurchaseSuccessHook() {}

    /**
     * 用户取消购买时调用，子类可覆写。
     * 默认 no-op。
     */

    open fun onPayCancelled() {}

    /**
     * 购买成功处理完成后调用，子类可覆写。
     * 默认 no-op。
     */

    open fun onPurchaseComplete() {}

    /**
     * 上报打开付费页相关埋点。
     */

    open fun trackPayPageShown() {
        // Called once from onCreate; a subclass that overrides this replaces all three events
        // unless it calls super.
        FirebaseEvent.sendShowSource(getContext(), getPageName(), getSourcePage())
        SensorsEventUtils.showPay(getPayChannel(), getSourcePage(), getPayPlatform())
        Adjust.trackEvent(AdjustEvent("6i20xj"))
    }

    override fun enableImmersiveMode(): Boolean {
        return false
    }

    override fun getTag(): String {
        return TAG
    }

    open fun navigateToMain() {
        // The flag is set before the start call, so repeated calls from several success paths open
        // MainActivity only once.
        if (mainOpened) return
        mainOpened = true
        // The calling page is forwarded only when initIntent found a non-empty extra. Otherwise
        // the bundle is null.
        val bundle: Bundle? = if (!TextUtils.isEmpty(fromActivity)) {
            val b = Bundle()
            b.putString("extra_activity_from", fromActivity)
            b
        } else null
        ContextUtil.startActivityWithBundle(getContext(), MainActivity::class.java, bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tracking happens before initBilling and initIntent, so fromActivity is still empty while
        // these events are sent.
        FirebaseEvent.sendPageInfo(this, "ad_cy_show", getSourcePage())
        trackPayPageShown()
        initBilling()
        initIntent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registrations in onPostCreate and initBilling, so a finished screen no
        // longer receives preference or billing callbacks.
        SPUtils.unregisterSpListener(spListener)
        VipManager.removeListener(billingListener)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Registered here rather than in onCreate, and removed again in onDestroy.
        SPUtils.registerSpListener(spListener)
    }

    /**
     * A missing extra or a missing intent leaves fromActivity as the empty string.
     */
    private fun initIntent() {
        val intent = intent
        if (intent != null) {
            val fromStr = intent.getStringExtra("extra_activity_from")
            if (fromStr != null) {
                fromActivity = fromStr
            }
        }
    }

    /**
     * Closes the restore loading dialog and shows a success or failure dialog. Its OK button
     * passes the outcome to handleVipGranted, which does nothing when restored is false.
     */
    private fun showRestoreResult(restored: Boolean) {
        // Skipped once the screen is finishing, because a dialog cannot be shown on a closing
        // activity.
        if (isFinishing) {
            return
        }
        try {
            loadingDialog?.dismiss()
            // Any exception while building or showing the dialog is only printed, so a restore
            // answer never crashes the screen.
            GeneralTipsDialog(getActivity())
                    .setTitleRes(
                        if (restored) R.string.vip_activity_purchase_restored else R.string.vip_activity_restore_failed,
                    )
                    .setContentRes(if (restored) R.string.vip_activity_enjoy_your_subscription else R.string.vip_activity_unfortunately_there)
                    .setOkButton(R.string.sleeping_dlg_max_positive) { handleVipGranted(restored, this@CommonVipActivity) }
                    .show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The two plan panels (top and bottom) of the audit paywall layouts: the year plan's monthly and
     * full price with its crossed-out original, the month plan's price, and monthYear, the month
     * plan's year total as the page words it.
     */
    protected fun showAuditPanelPrices(year: SkuEntity, month: SkuEntity, monthYear: String) {
        // The year plan's price is spread over 12 periods. For example, $39.99 / 12 gives about
        // $3.33, which matches the literal passed beside it.
        val yearPrice = VipManager.getPeriodPrice(year.sku, "", "$3.33", 12f, year.planId)
        val yearFull = VipManager.getPriceWithPeriod(year.sku, "", "$39.99", year.planId)
        val monthPrice = VipManager.getPriceWithPeriod(month.sku, "", "$9.99", month.planId)
        // Each text goes into both the top and the bottom panel. Every id must exist in the
        // subclass layout, or assigning text to the null view throws.
        for ((id, text) in listOf(R.id.year to yearPrice, R.id.bottom_year to yearPrice,
                R.id.year_price to yearFull, R.id.bottom_year_price to yearFull,
                R.id.month_discount to monthPrice, R.id.bottom_month_discount to monthPrice,
                R.id.month_original to monthYear, R.id.bottom_month_original to monthYear)) {
            findViewById<TextView>(id).text = text
        }
        // The strike-through flag is added to the existing paint flags, so other text styling is
        // kept. $79.98 is twice the $39.99 year literal.
        for (id in listOf(R.id.year_original, R.id.bottom_year_original)) {
            val original = findViewById<TextView>(id)
            original.paintFlags = original.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            original.text = VipManager.getMultipliedPrice(year.sku, "$79.98", year.planId, year.ratio)
        }
    }

    /**
     * A bypassed VIP state is reported as restored at once, and no network means only a toast.
     * Otherwise a non-cancelable loading dialog waits for showRestoreResult, which BillingListener
     * calls from onPurchasesUpdated.
     */
    protected fun restorePurchase() {
        try {
            FirebaseEvent.sendClickInfo(getContext(), "Purchase_restore", getPurchaseType())
            if (VipUtils.isVipBypassed()) {
                showRestoreResult(true)
                return
            }
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                val msg = getContext().resources.getString(R.string.no_network)
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show()
                return
            }
            loadingDialog = LoadingDialog(getActivity())
            loadingDialog!!.setCancelable(false)
            loadingDialog!!.show()
            VipManager.querySubscriptions()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    // VIP 状态变为已开通时关闭付费页
    private val spListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        finishOnVipKeyChange(this, key)
    }

    // 购买流程回调
    var billingListener: VipManager.PurchaseListener = BillingListener()

    /**
     * Order is init, then startConnection, then addListener. onDestroy removes whatever
     * billingListener holds then, so the property should keep the instance that was added here.
     */
    fun initBilling() {
        VipManager.init(this)
        VipManager.startConnection()
        VipManager.addListener(billingListener)
    }

    /**
     * Runs on the IO dispatcher, so result is called on a background thread; callers wrap UI work
     * in runOnUiThread. Every path, including exceptions, calls result exactly once.
     */
    private fun loadVip2Server(result: (Boolean) -> Unit = {}) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val params = JsonObject()
                params.addProperty("aid", SettingsUtil.getAndroidId(App.application))
                params.addProperty("FcmToken", SPUtils.getString("FCM", ""))
                params.addProperty("gaid", "")
                params.addProperty("dmf", Build.MANUFACTURER)
                params.addProperty("dml", Build.MODEL)
                params.addProperty("androidVer", Build.VERSION.RELEASE)
                val timeZone = TimeUtil.getCurrentTimeZone()
                params.addProperty("timezone", timeZone)
                params.addProperty("ver_code", PackageUtil.getVersionCode(App.application))

                // execute() blocks, which is acceptable only because this coroutine runs on
                // Dispatchers.IO.
                val responseLogin = ApiClient.getInstance().getService().login(params).execute()

                // A non-200 code or an empty body counts as not VIP, and nothing is stored.
                if (responseLogin.code() != 200 || responseLogin.body() == null) {
                    result(false)
                    return@launch
                }
                val loginBean = responseLogin.body()!!
                if (loginBean.vip != 1) {
                    result(false)
                    return@launch
                }

                // Token, email, user, first-open time and rate are saved only when the server
                // reports vip == 1. An empty email leaves the stored one unchanged.
                val response = responseLogin.body()
                if (response != null) {
                    SPUtils.putString("UpgradeHelper_token", response.token)
                    if (!TextUtils.isEmpty(response.email)) {
                        SPUtils.putString("email", response.email)
                    }
                    SPUtils.putInt(Constant.KEY_USER, response.user)
                    SPUtils.putLong("AppFirstOpenTime", response.firstOpenTime)
                    SPUtils.putFloat("rate", response.rate)
                    val isVip = response.vip == 1
                    result(isVip)
                } else {
                    result(false)
                }
            } catch (e: Exception) {
                result(false)
            }
        }
    }

    /**
     * Maps each VipManager callback onto this screen's dialogs and hooks. It is an inner class so
     * it can reach the current sku, planId and dialogs.
     */
    private inner class BillingListener : VipManager.PurchaseListener {

        /**
         * When purchases are found, the server check decides the result; when there are none, the
         * login endpoint decides it. Both answer through showRestoreResult on the UI thread.
         */
        override fun onPurchasesUpdated(history: List<Purchase>) {
            // 有购买记录则上报校验，否则向服务器查询 VIP 状态
            if (history.isNotEmpty()) {
                VipManager.reportPurchasesToServer(
                    history, getPurchaseType(),
                    object : VipManager.ResultCallback {
                        override fun onResult(result: Int) {
                            // Only a result of 1 counts as restored; any other value shows the
                            // failure dialog.
                            runOnUiThread { showRestoreResult(result == 1) }
                        }
                    }
                )
                return
            }
            loadVip2Server { isVip -> runOnUiThread { showRestoreResult(isVip) } }
        }

        override fun onPurchasesRestored(purchases: List<Purchase>) {
            buyingDialog?.dismiss()
            // The success steps run inside the block given to BuyingSuccessDialog, not directly in
            // this callback.
            buyingSuccessDialog = BuyingSuccessDialog.newInstance {
                FirebaseEvent.sendSourceClickPaySuc(
                    applicationContext,
                    getPageName(),
                    getSourcePage(),
                    sku,
                    planId,
                    VipManager.pendingOrder,
                )
                // Order: success event, then onPurchaseSuccessHook before saveVip and setResult,
                // then consumePurchase, and onPurchaseComplete last, after all saving is done.
                onPurchaseSuccessHook()
                VipUtils.saveVip(1)
                setResult(Activity.RESULT_OK)
                VipManager.consumePurchase(purchases, getPurchaseType(), planId)
                onPurchaseComplete()
            }
            // Shown as a fragment under the tag "Buying" through the support fragment manager.
            buyingSuccessDialog?.show(supportFragmentManager, "Buying")
        }

        /**
         * Closes the progress dialog, logs the cancel, then lets the subclass react.
         */
        override fun onUserCancelled() {
            buyingDialog?.dismiss()
            Logger.e(localClassName + ">>payCancel")
            onPayCancelled()
        }

        /**
         * Only closes the progress dialog; no message is shown and no hook runs.
         */
        override fun onBillingFailed() {
            buyingDialog?.dismiss()
        }
    }

    companion object {
        const val TAG = "CommonVipActivity"

        /**
         * Takes the activity explicitly because companion functions have no outer instance. A
         * false outcome changes nothing.
         */
        private fun handleVipGranted(paid: Boolean, activity: CommonVipActivity) {
            if (paid) {
                VipUtils.saveVip(1)
                Logger.e("VipUtils>>" + VipUtils.isVipBypassed())
                if (!activity.isFinishing && activity.shouldFinishAfterPay()) {
                    activity.finish()
                }
            }
        }

        /**
         * Both conditions are required: another preference key, or the key changing while
         * VipUtils.isVipBypassed() is false, leaves the screen open.
         */
        private fun finishOnVipKeyChange(activity: CommonVipActivity, key: String?) {
            if (key == "key_int_is_vip" && VipUtils.isVipBypassed()) {
                if (!activity.isFinishing && activity.shouldFinishAfterPay()) {
                    activity.finish()
                }
            }
        }
    }
}
