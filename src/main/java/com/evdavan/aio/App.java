package com.evdavan.aio;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.format.DateFormat;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import com.evdavan.aio.music.MusicPlayerUtils;
import com.evdavan.aio.music.utils.HttpProxyUtils;
import com.evdavan.control.ad.admob.AppOpenManager;

import util.AdjustLifecycleCallbacks;
import util.CustomUncaughtExceptionHandler;
import util.FirebaseRemoteUtils;
import util.SPUtils;

/**
 * The Application: holds the app-wide statics the code reads and runs the start-up inits that
 * nothing else calls.
 */
public class App extends Application {

    public static Application application;
    public static App app;
    public static App instance;
    public static Context context;
    /** True in a debuggable build. */
    public static boolean DEBUG;
    /** Shows debug-only views and settings; follows DEBUG. */
    public static boolean debugMode;
    public static boolean use24Hour;
    /** Set once the user has touched a setting in this process. */
    public static boolean userInteracted;
    /** Shows an app-open ad when the app comes to the foreground (non-VIP users only fetch one). */
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        app = this;
        instance = this;
        context = getApplicationContext();
        DEBUG = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        debugMode = DEBUG;
        use24Hour = DateFormat.is24HourFormat(this);

        SPUtils.init(this);
        // Events are kept on the device: no server URL is set, so nothing is sent anywhere.
        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(""));
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        appOpenManager = new AppOpenManager(this);
        MusicPlayerUtils.INSTANCE.initialize(this);
        HttpProxyUtils.INSTANCE.initHttpProxy(this);
        FirebaseRemoteUtils.INSTANCE.fetchAndActivateRemoteConfig();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous != null) {
            Thread.setDefaultUncaughtExceptionHandler(new CustomUncaughtExceptionHandler(previous));
        }
    }
}
