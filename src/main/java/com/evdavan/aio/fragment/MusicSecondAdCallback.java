/*
 * Function adapter that casts its argument to NativeAd and returns
 * MusicSecondFragment.handleNativeAdLoaded's result for the captured fragment; a non-NativeAd
 * argument throws ClassCastException.
 */
package com.evdavan.aio.fragment;

import com.google.android.gms.ads.nativead.NativeAd;

import functions.ArgFunction;

public final class MusicSecondAdCallback implements ArgFunction {

    public final MusicSecondFragment fragment;

    public MusicSecondAdCallback(MusicSecondFragment musicSecondFragment) {
        this.fragment = musicSecondFragment;
    }

    @Override
    public final Object invoke(Object object) {
        return MusicSecondFragment.handleNativeAdLoaded(this.fragment, (NativeAd) object);
    }
}
