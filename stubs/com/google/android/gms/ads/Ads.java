// Stand-in for Google Mobile Ads (com.google.android.gms.ads, an ad service not used here): every
// load reports through the caller's callback that no ad is available. Written from the app's callers.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** The stand-in's one answer: callbacks run on the main thread, and a load finds no ad. */
public final class Ads {
    public static final String DOMAIN = "com.google.android.gms.ads";

    private Ads() { }

    public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static LoadAdError noFill() { return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", DOMAIN, null, null); }
}
