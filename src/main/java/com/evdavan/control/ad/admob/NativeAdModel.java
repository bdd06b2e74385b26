package com.evdavan.control.ad.admob;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A loaded native ad and whether it has been shown on a screen already.
 */
public class NativeAdModel {
    public final NativeAd nativeAd;
    public boolean showed;

    public NativeAdModel(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /** True when the other model holds the same ad (a screen then keeps its view). */
    public boolean isSame(NativeAdModel other) {
        return other != null && other.nativeAd == nativeAd;
    }
}
