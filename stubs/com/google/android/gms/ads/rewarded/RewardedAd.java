// Stand-in for Google Mobile Ads (com.google.android.gms.ads, an ad service not used here): every
// load reports through the caller's callback that no ad is available. Written from the app's callers.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.Ads;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd {
    /** Reports no fill to the callback: no rewarded ad is ever loaded. */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        Ads.post(() -> callback.onAdFailedToLoad(Ads.noFill()));
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
