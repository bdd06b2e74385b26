package com.evdavan.control.ad.admob;

import android.view.View;

/**
 * What a screen hears from {@link AdManager}: an ad loaded, its view ready to add, a click, a failed load.
 */
public abstract class AdListener {
    public void onAdLoaded(NativeAdModel model) {
    }

    public void onInflate(NativeAdModel model, View view) {
    }

    public void onAdClicked() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
