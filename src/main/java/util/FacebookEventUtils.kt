/*
 * Logs a named Facebook app event unless the fbevent remote config is 0. The logger is created
 * again on each call once the SDK is initialized. If the SDK never initializes, nothing is logged.
 */
package util

import android.content.Context
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger

//facebook事件
object FacebookEventUtils {

    private var mLogger: AppEventsLogger? = null

    fun sendEvent(context: Context,key:String) {
        if (FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.fbevent)==0L){
            return
        }
        if (FacebookSdk.isInitialized()) {
            mLogger = AppEventsLogger.newLogger(context)
        }
        mLogger?.logEvent(key)
    }

}
