/*
 * Forwards activity pause and resume events to the Adjust SDK: once registered with an
 * Application, every activity resume calls Adjust.onResume and every pause calls Adjust.onPause,
 * while the other five callbacks do nothing.
 */
package util

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.adjust.sdk.Adjust

class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
        Adjust.onPause()
    }
    override fun onActivityResumed(activity: Activity) {
        Adjust.onResume()
    }
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityStarted(p0: Activity) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
}
