package com.evdavan.control.ad.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.evdavan.aio.App;
import com.evdavan.aio.vip.VipStatusStore;

import java.util.Date;

/**
 * Prepares the app open ad to be shown when the user brings the app to the foreground.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public static final String TAG = "AppOpenManager";

    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Every load requests a portrait-only ad.
     */
    private static final int AD_ORIENTATION = com.google.android.gms.ads.appopen.AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT;

    public static long getMaxOpenCountPerDay() {
        return FirebaseRemoteConfig.getInstance().getLong("ad_app_open_count_per_day");
    }

    private com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final App myApplication;
    private com.google.android.gms.ads.appopen.AppOpenAd appOpenAd = null;

    private Activity currentActivity;

    private static boolean isShowingAd = false;

    // Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
    private long loadTime = 0;

    /**
     * Constructor.
     */
    public AppOpenManager(App myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Request an ad.
     */
    public void fetchAd() {
        String msg = "8814::fetchAd, isAdAvailable = " + isAdAvailable();
        loadCallback =
                new com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback() {
                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    @Override
                    public void onAdLoaded(final com.google.android.gms.ads.appopen.AppOpenAd ad) {
                        String msg = "8814::fetchAd, onAppOpenAdLoaded, ad = " + ad;
                        // The load time is recorded before showAdIfAvailable so that the freshness
                        // check sees the new ad as current.
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                        // A freshly loaded ad is shown at once if there is an activity and no
                        // other ad is showing.
                        showAdIfAvailable();
                    }

                    /**
                     * Called when an app open ad has failed to load.
                     *
                     * @param loadAdError the error.
                     */
                    @Override
                    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
                    }
                };
        com.google.android.gms.ads.AdRequest request = createAdRequest();
        com.google.android.gms.ads.appopen.AppOpenAd.load(
                myApplication, AD_UNIT_ID, request,
                AD_ORIENTATION, loadCallback);
    }

    private com.google.android.gms.ads.AdRequest createAdRequest() {
        return new com.google.android.gms.ads.AdRequest.Builder().build();
    }

    /**
     * Checks whether the ad was loaded less than the given number of hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Example: numHours = 4 gives 4 * 60 * 60 * 1000 = 14,400,000 ms. loadTime starts at 0,
        // but appOpenAd is null then, so isAdAvailable is still false.
        return (new Date()).getTime() - loadTime < (numHours * 60 * 60 * 1000L);
    }

    /**
     * Whether a loaded ad exists that is less than 4 hours old.
     */
    public boolean isAdAvailable() {
        // Both conditions are needed: an ad exists, and it was loaded under 4 hours ago. Older ads
        // are treated as expired.
        boolean cond1 = appOpenAd != null;
        boolean cond2 = wasLoadTimeLessThanNHoursAgo(4);
        String msg = "isAdAvailable, cond1, cond2 = " + cond1 + ", " + cond2;
        return cond1 && cond2;
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // isShowingAd is static, so no second ad can start anywhere in the process while one is
        // up.
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            appOpenAd = null;

                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Set the reference to null so isAdAvailable() returns false.
                            String msg = "8814::showAdIfAvailable, onAdDismissedFullScreenContent, currentActivity = " + currentActivity;
                            // Clearing the ad stops the same ad from being shown twice. The next
                            // call fetches a new one instead.
                            appOpenAd = null;
                            isShowingAd = false;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Set here, not before show(), so a failed show leaves the flag false.
                            isShowingAd = true;
                        }
                    };
            // Without a current activity, the loaded ad is kept for a later call.
            if (currentActivity != null) {
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                appOpenAd.show(currentActivity);
            }
        } else {
            String msg = "8814::showAdIfAvailable, Can not show ad. currentActivity = " + currentActivity;
            // Fetches a new ad only when an activity is known and the user is not VIP. This path
            // also runs while an ad is on screen.
            if (currentActivity != null && !VipStatusStore.isVip())
                fetchAd();
        }
    }

    /** The app came to the foreground (AppOpenManager_LifecycleAdapter calls this on ON_START). */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Start and resume both record the activity, so it is current before any ad is shown.
        currentActivity = activity;
        String msg = "8899::onActivityStarted, currentActivity = " + currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        String msg = "8899::onActivityResumed, currentActivity = " + currentActivity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) currentActivity = null;

    }

}
