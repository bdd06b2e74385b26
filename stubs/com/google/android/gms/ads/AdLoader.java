// Stand-in for Google Mobile Ads (com.google.android.gms.ads, an ad service not used here): every
// load reports through the caller's callback that no ad is available. Written from the app's callers.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/** Loads native ads: here every load ends in the listener's onAdFailedToLoad (no fill). */
public class AdLoader {
    private final AdListener listener;

    private AdLoader(Builder b) { listener = b.listener; }

    public void loadAd(AdRequest request) {
        if (listener != null) Ads.post(() -> listener.onAdFailedToLoad(Ads.noFill()));
    }

    public void loadAds(AdRequest request, int maxNumberOfAds) { loadAd(request); }

    public boolean isLoading() { return false; }

    public static class Builder {
        private AdListener listener;

        public Builder(Context context, String adUnitId) { }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener l) { return this; }

        public Builder withAdListener(AdListener l) { listener = l; return this; }

        public Builder withNativeAdOptions(NativeAdOptions options) { return this; }

        public AdLoader build() { return new AdLoader(this); }
    }
}
