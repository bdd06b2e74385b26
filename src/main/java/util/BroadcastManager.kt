/*
 * Wraps LocalBroadcastManager so receivers register, unregister and receive in-process broadcasts,
 * recording per receiver class whether it is currently registered.
 */
package util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.orhanobut.logger.Logger

import java.util.HashMap

object BroadcastManager {

    /**
     * Keyed by receiver class name, so two instances of one class share a single true or false
     * entry.
     */
    private val broadcastMapper = HashMap<String, Boolean>()

    /**
     * 封装注册广播
     */
    fun registerReceiver(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        val register = broadcastMapper[receiver.javaClass.name]
        // Both branches register the receiver and set the entry to true; they differ only in the
        // log text.
        if (register != null && !register) {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
            broadcastMapper[receiver.javaClass.name] = true
            Logger.e("registerReceiver>>" + receiver.javaClass.name)

        } else {
            Logger.e("registerReceiver" + receiver.javaClass.name)
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
            broadcastMapper[receiver.javaClass.name] = true
        }
    }

    /**
     * 发送广播
     */
    fun sendBroadcast(intent: Intent, context: Context) {
        try {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        } catch (e: Exception) {
            if (e.message != null) {
                Logger.e(e.message!!)
            }
        }

    }

    /**
     * 封装反注册广播
     */
    fun unregisterReceiver(context: Context, receiver: BroadcastReceiver) {
        val register = broadcastMapper[receiver.javaClass.name]
        // The receiver is only unregistered when its class has been registered here, so a class never
        // registered here is ignored.
        if (register != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
            // The entry is kept as false instead of removed, so a later call for the same class
            // passes the null check again.
            broadcastMapper[receiver.javaClass.name] = false
            Logger.e("unregisterReceiver" + receiver.javaClass.name)

        }
    }
}
