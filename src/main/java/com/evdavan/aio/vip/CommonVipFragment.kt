/*
 * Base for subscription screens that starts purchases and restores through VipManager and records
 * VIP status in VipStatusStore. onCreate connects billing and registers a billing listener and a
 * preferences listener, and onDestroy removes both. restorePurchases shows a blocking loading
 * dialog and queries subscriptions, and the results come back through the listener. The listener
 * reports updates to the server and shows the outcome, or marks a restored purchase as VIP and
 * leaves the screen. Subclasses supply productType, which every billing call uses.
 */
package com.evdavan.aio.vip

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.evdavan.aio.R
import com.evdavan.aio.activity.MainActivity
import com.evdavan.aio.fragment.CommonFragment
import com.evdavan.view.dialog.GeneralTipsDialog
import com.evdavan.view.dialog.LoadingDialog
import app.common.ContextUtil
import util.FirebaseUtil
import util.NetworkUtils
import util.SPUtils

abstract class CommonVipFragment : CommonFragment() {

    /**
     * Set by launchBillingFlow to the last requested product and empty until then.
     */
    var skuId: String = ""
    protected var fromActivity: String = ""
    private var loadingDialog: LoadingDialog? = null
    /**
     * The same instance is added in initBilling and removed in onDestroy, so reassigning it
     * between those calls would remove a different object than the one added.
     */
    var billingListener: VipManager.PurchaseListener = object : VipManager.PurchaseListener {
        override fun onPurchasesUpdated(history: List<Purchase>) {
            // An empty list counts as a failed restore. Otherwise the server decides, and only
            // result 1 counts as success and is stored as VIP.
            if (history.isNotEmpty()) {
                VipManager.reportPurchasesToServer(history, productType, object : VipManager.ResultCallback {
                    override fun onResult(result: Int) {
                        showRestoreResult(result == 1)
                        if (result == 1) {
                            VipStatusStore.saveVip(1)
                        }
                    }
                })
            } else showRestoreResult(false)
        }

        override fun onUserCancelled() {}

        // VIP status and RESULT_OK are set before the activity finishes, so the caller receives
        // the result.
        override fun onPurchasesRestored(purchases: List<Purchase>) {
            VipStatusStore.saveVip(1)
            requireActivity().setResult(Activity.RESULT_OK)
            VipManager.consumePurchase(purchases, productType)
            // shouldFinishOnPurchase returns true, so this path finishes the host activity.
            if (shouldFinishOnPurchase()) {
                requireActivity().finish()
            } else {
                openMainActivity()
            }
        }

        override fun onBillingFailed() {}
    }
    private val preferenceListener: SharedPreferences.OnSharedPreferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            onPreferenceChanged(sharedPreferences, key)
        }

    protected abstract val productType: String
    protected fun launchBillingFlow(skuId: String, planId: String = "") {
        this.skuId = skuId
        val code = VipManager.launchBillingFlow(
            requireActivity(),
            skuId,
            productType,
            planId
        )
        // An already-owned item is treated as VIP at once, and other response codes change nothing
        // here.
        if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            VipStatusStore.saveVip(1)
        }
    }

    private fun initBilling() {
        VipManager.startConnection()
        VipManager.addListener(billingListener)
    }

    private fun showRestoreResult(success: Boolean) {
        // This can run from a billing callback after the fragment detaches, when requireActivity
        // throws, so errors are printed and ignored.
        try {
            loadingDialog?.dismiss()
            GeneralTipsDialog(requireActivity())
                .setTitleRes(if (success) R.string.vip_activity_purchase_restored else R.string.vip_activity_restore_failed)
                .setContentRes(if (success) R.string.vip_activity_enjoy_your_subscription else R.string.vip_activity_unfortunately_there)
                .setOkButton(R.string.sleeping_dlg_max_positive) {
                }
                .show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun shouldFinishOnPurchase() = true

    private fun openMainActivity() {
        // The origin is forwarded only when it is non-empty, so an empty fromActivity gives a null
        // bundle.
        val bundle = if (!TextUtils.isEmpty(fromActivity)) {
            Bundle().apply {
                putString("extra_activity_from", fromActivity)
            }
        } else null
        ContextUtil.startActivityWithBundle(context, MainActivity::class.java, bundle)
        requireActivity().finish()
    }

    protected fun restorePurchases() {
        try {
            FirebaseUtil.sendEvent(context, "Purchase_restore")
            // When VIP is bypassed, the restore reports success without using the network or
            // billing.
            if (VipStatusStore.isVipBypassed()) {
                showRestoreResult(true)
                return
            }
            if (!NetworkUtils.isNetworkAvailable(context)) {
                Toast.makeText(
                    context,
                    requireActivity().resources.getString(R.string.no_network),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            // The dialog cannot be cancelled, so the user waits until showRestoreResult dismisses
            // it.
            loadingDialog = LoadingDialog(requireActivity())
            loadingDialog?.setCancelable(false)
            loadingDialog?.show()
            VipManager.querySubscriptions()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBilling()
        SPUtils.registerSpListener(preferenceListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This matches the registrations in onCreate, so a destroyed fragment gets no more
        // preference or billing callbacks.
        SPUtils.unregisterSpListener(preferenceListener)
        VipManager.removeListener(billingListener)
    }

    companion object {
        const val TAG = "CommonVipFragment"

        @JvmStatic
        fun onPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
            // Only the key_int_is_vip key is acted on, and other keys are ignored.
            if ("key_int_is_vip" == key) {
                VipStatusStore.isVipBypassed()
            }
        }
    }
}
