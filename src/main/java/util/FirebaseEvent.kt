/*
 * Wraps Firebase Analytics event logging behind one send method. Each helper builds a Bundle with
 * one or two fixed parameter names (such as show_source, click_source, pageinfo or pay_sku_id) and
 * passes it, with the caller's event key, to send. send catches any exception, so a failing
 * analytics call does not reach the caller. Several helpers return early without logging when
 * their pageInfo argument is null or empty. The clickSource property is shared mutable state that
 * callers set before later events, and setUserProperty writes straight to Analytics without the
 * try/catch.
 */
package util

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.google.firebase.analytics.FirebaseAnalytics
import com.orhanobut.logger.Logger

object FirebaseEvent {
    /**
     * Last click origin, kept across screens. It starts at a guide step value, and every
     * assignment is logged at error level through Logger so changes can be traced.
     */
    var clickSource = "guide_sleepDuration_step8_p"
        set(value) {
            field = value
            Logger.e("clickSource>>$value")
        }

    fun sendOpSuccessSource(context: Context, key: String, source: String) {
        send(context, key, Bundle().apply { putString("op_success", source) })
    }

    fun sendDefault(context: Context, key: String) {
        // Events with no payload of their own still carry a single integer parameter, value = 0.
        send(context, key, Bundle().apply { putInt("value", 0) })
    }

    fun sendSourceShow(context: Context, key: String, pageInfo: String, source: String = clickSource) {
        // TextUtils.isEmpty treats null and an empty string alike, so an empty pageInfo drops the
        // event entirely rather than logging it without a source.
        if (TextUtils.isEmpty(pageInfo)) return
        send(context, key, Bundle().apply { putString("show_source", pageInfo) })
    }

    fun sendShowSource(context: Context, key: String, showSource: String) {
        send(context, key, Bundle().apply { putString("show_source", showSource) })
    }


    fun sendSourcePayClick(context: Context, key: String, pageInfo: String, skuID: String) {
        if (TextUtils.isEmpty(pageInfo)) return
        send(context, key, Bundle().apply {
            putString("click_source", pageInfo)
            putString("click_sku_id", skuID)
        })
    }

    fun sendSourceClickPaySuc(
        context: Context,
        key: String,
        pageInfo: String,
        skuID: String,
        planId: String,
        discountedId: String?
    ) {
        send(context, key, Bundle().apply {
            putString("pay_source", pageInfo)
            putString("pay_sku_id", skuID)
            putString("base_id", planId)
            // discounted_id is only added when a discount id exists, so events for undiscounted
            // purchases carry three parameters instead of four.
            if (!TextUtils.isEmpty(discountedId)) {
                putString("discounted_id", discountedId)
            }
        })
    }

    fun setUserProperty(context: Context, name: String, value: String) {
        FirebaseAnalytics.getInstance(context).setUserProperty(name, value)
    }

    fun sendClickSource(context: Context, key: String, clickSource: String) {
        send(context, key, Bundle().apply { putString("click_source", clickSource) })
    }

    fun sendPageInfo(context: Context, key: String, pageInfo: String) {
        if (TextUtils.isEmpty(pageInfo)) return
        send(context, key, Bundle().apply { putString("pageinfo", pageInfo) })
    }

    fun sendOp(context: Context, key: String, op: String) {
        send(context, key, Bundle().apply { putString("op", op) })
    }

    const val GUIDE = "Ad_Records_Show"

    const val OLD_GUIDE = "Guide_Special_Show"

    fun sendDataSyncSource(context: Context, key: String, source: String) {
        send(context, key, Bundle().apply { putString("data_sync", source) })
    }

    fun sendClose(context: Context, key: String, source: String) {
        send(context, key, Bundle().apply {
            putString("close", source)
        })
    }

    fun sendClickInfo(context: Context, key: String, clickInfo: String) {
        send(context, key, Bundle().apply { putString("clickinfo", clickInfo) })
    }

    fun sendClickInfoAndSow(context: Context, key: String, clickInfo: String, source: String) {
        send(context, key, Bundle().apply {
            putString("clickinfo", clickInfo)
            putString("show_source", source)
        })
    }

    /**
     * The SKU is written even when it is empty; only an empty pageInfo suppresses the event.
     */
    fun sendCancelInfo(context: Context, key: String, pageInfo: String, sku: String) {
        if (TextUtils.isEmpty(pageInfo)) return
        send(context, key, Bundle().apply {
            putString("pay_sku_id", sku)
            putString("pageinfo", pageInfo)
        })
    }

    fun sendClickPageInfo(context: Context, key: String, pageInfo: String, clickInfo: String) {
        if (TextUtils.isEmpty(pageInfo)) return
        send(context, key, Bundle().apply {
            putString("pageinfo", pageInfo)
            putString("clickinfo", clickInfo)
        })
    }

    fun send(context: Context, key: String, bundle: Bundle) {
        // Both getInstance and logEvent sit inside the try, so any failure is printed and dropped
        // and the event is lost.
        try {
            FirebaseAnalytics.getInstance(context).logEvent(key, bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
