package util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * The older event calls, kept under one name: Firebase events go through FirebaseEvent, page
 * shows and clicks by id through SensorsEventUtils.
 */
public class EventTracker {

    /** Remote-config switches the older pages read through getLong ("name#default"). */
    public static final String AD_SWITCH_KEY = "Ad_Switch#0";
    public static final String FORCE_PAY_KEY = "Force_Pay#0";
    public static final String keyExitDelay = "Exit_Delay#0";
    public static final String keyCloseImageDelay = "Close_Image_Delay#0";

    public static final EventTracker instance = new EventTracker();

    public static void logEvent(Context context, String event) {
        FirebaseEvent.INSTANCE.sendDefault(context, event);
    }

    /** The event with the place it came from (click_source). */
    public static void logEvent(Context context, String event, String source) {
        FirebaseEvent.INSTANCE.sendClickSource(context, event, source);
    }

    public static void logEventWithParams(Context context, String event, Bundle params) {
        FirebaseEvent.INSTANCE.send(context, event, params);
    }

    public static void track(Context context, String event) {
        logEvent(context, event);
    }

    public static void track(Context context, String event, String pageInfo, String clickInfo) {
        FirebaseEvent.INSTANCE.sendClickPageInfo(context, event, pageInfo, clickInfo);
    }

    /** The remote-config value of a "name#default" key (FirebaseUtil's rule). */
    public static long getLong(String key) {
        return FirebaseUtil.getFirebaseRemoteConfig(key);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public void trackPageView(String pageId) {
        SensorsEventUtils.INSTANCE.showNormal(pageId);
    }

    public void trackClick(String pageId, String controlId, String content) {
        SensorsEventUtils.INSTANCE.clickNormal(pageId, controlId, content);
    }
}
