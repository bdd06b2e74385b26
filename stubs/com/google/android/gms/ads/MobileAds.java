// Stand-in for Google Mobile Ads (com.google.android.gms.ads, an ad service not used here): every
// load reports through the caller's callback that no ad is available. Written from the app's callers.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    private static boolean muted;
    private static float volume = 1f;

    private MobileAds() { }

    public static void initialize(Context context) { }

    /** Completes at once: there are no adapters to start. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) Ads.post(() -> listener.onInitializationComplete(Collections::emptyMap));
    }

    public static void setAppMuted(boolean m) { muted = m; }

    public static void setAppVolume(float v) { volume = v; }
}
