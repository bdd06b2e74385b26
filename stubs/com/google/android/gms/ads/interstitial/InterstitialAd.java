// Stand-in for Google Mobile Ads (com.google.android.gms.ads, an ad service not used here): every
// load reports through the caller's callback that no ad is available. Written from the app's callers.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.Ads;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {
    /** Reports no fill to the callback: no interstitial is ever loaded. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        Ads.post(() -> callback.onAdFailedToLoad(Ads.noFill()));
    }

    public abstract String getAdUnitId();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
