/*
 * Routes a tap from an app widget and then finishes itself at once, so it never stays on screen.
 * If no first-open time has been stored, it opens the splash screen and logs "open". Otherwise it
 * opens the sleeping screen, passing whether sleep sampling is running and the current alarm
 * event. It then logs "end" if sampling is already running, or "start" if not.
 */
package com.evdavan.control

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.evdavan.aio.activity.SplashActivity
import com.evdavan.aio.sleeping.SleepingActivity
import app.common.ContextUtil
import event.AlarmEventTracker
import util.FirebaseEvent
import util.SPUtils

class AppWidgetRouterActivity : Activity() {

    companion object {
        const val TAG = "AppWidgetRouterActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A stored value of 0, which is also the default when the key is absent, is taken to mean
        // the app has never completed a first open.
        if (SPUtils.getLong("AppFirstOpenTime", 0) == 0L) {
            ContextUtil.startActivitySafely(applicationContext, Intent(applicationContext, SplashActivity::class.java).apply {
                // The activity is started from the application context rather than an Activity
                // context, and Android requires FLAG_ACTIVITY_NEW_TASK in that case.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
            FirebaseEvent.sendClickInfo(this,"And_qu10_options3_click","open")
        } else {
            ContextUtil.startActivitySafely(applicationContext, Intent(applicationContext, SleepingActivity::class.java).apply {
                putExtra("run", SleepSamplingService.isSampling)
                putExtra("extra_int_event", AlarmEventTracker.currentEvent())
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
            FirebaseEvent.sendClickInfo(this,"And_qu10_options3_click",if (SleepSamplingService.isSampling) "end" else "start")
        }
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        PushAutoTrackHelper.onNewIntent(this, intent)
    }
}
