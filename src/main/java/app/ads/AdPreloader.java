/*
 * Static facade over the interstitial preloader from y3_2. Each public method fetches it again
 * through getPreloader and forwards its arguments, so nothing is cached between calls. When the
 * lookup yields null, a message is passed to o_2.g and the method returns a neutral value instead
 * of throwing: false, null, 0 or a new empty map. The private constructor leaves static access as
 * the only way in.
 */
package app.ads;

import com.google.android.gms.ads.internal.client.y3_2;
import com.google.android.gms.ads.internal.client.zzep;
import com.google.android.gms.ads.internal.util.client.o_2;
import com.google.android.gms.ads.preload.e;

import java.util.HashMap;
import java.util.Map;

public final class AdPreloader {

    private AdPreloader() {}

    public static boolean isPreloaded(String adUnitId) {
        e preloadManager = getPreloader();
        if (preloadManager == null) {
            // A false here cannot be told apart from a preloader that answers no for this ad unit
            // id.
            return false;
        }
        return preloadManager.f(adUnitId);
    }

    public static void clearAll() {
        e preloadManager = getPreloader();
        if (preloadManager == null) {
            return;
        }
        preloadManager.e();
    }

    public static com.google.android.gms.ads.preload.c_2 getPreloadConfiguration(String adUnitId) {
        e preloadManager = getPreloader();
        if (preloadManager == null) {
            return null;
        }
        return preloadManager.c(adUnitId);
    }

    public static Map<String, com.google.android.gms.ads.preload.c_2> getPreloadConfigurations() {
        e preloadManager = getPreloader();
        if (preloadManager == null) {
            // A new mutable map on each call, so callers cannot tell a missing preloader from one
            // that has no configurations.
            return new HashMap<>();
        }
        return preloadManager.d();
    }

    public static int getPreloadCount(String adUnitId) {
        e preloadManager = getPreloader();
        if (preloadManager == null) {
            return 0;
        }
        return preloadManager.a(adUnitId);
    }

    public static boolean isAdAvailable(String adUnitId) {
        e preloadManager = getPreloader();
        if (preloadManager == null) {
            return false;
        }
        return preloadManager.g(adUnitId);
    }

    /** Returns null when no preloader is available. */
    public static InterstitialAd getPreloadedAd(String adUnitId) {
        zzep preloadManager = getPreloader();
        if (preloadManager == null) {
            return null;
        }
        return preloadManager.j(adUnitId);
    }

    public static boolean addPreload(
            String adUnitId, com.google.android.gms.ads.preload.c_2 preloadConfiguration) {
        e preloadManager = getPreloader();
        if (preloadManager == null) {
            return false;
        }
        return preloadManager.h(adUnitId, preloadConfiguration);
    }

    public static boolean addPreloadWithListener(
            String adUnitId,
            com.google.android.gms.ads.preload.c_2 preloadConfiguration,
            com.google.android.gms.ads.preload.b_2 preloadCallback) {
        e preloadManager = getPreloader();
        if (preloadManager == null) {
            return false;
        }
        // Without a preloader, false is returned and preloadCallback is never handed on.
        return preloadManager.i(adUnitId, preloadConfiguration, preloadCallback);
    }

    /** Looks up the interstitial preloader; logs and returns null if it is not available. */
    private static zzep getPreloader() {
        // Cast to zzep; a registered object of another type would throw ClassCastException, which
        // none of the public methods catch.
        zzep preloader =
                (zzep) y3_2.j().k(com.google.android.gms.ads.c_2.INTERSTITIAL);
        // Nothing is cached, so every call made while the lookup stays null repeats this message.
        if (preloader == null) {
            o_2.g(
                    "Failed to get a preloader."
                            + " Call MobileAds.initialize() prior to calling preload APIs.");
        }
        return preloader;
    }
}
