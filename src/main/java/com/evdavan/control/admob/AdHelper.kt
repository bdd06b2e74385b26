package com.evdavan.control.admob

import android.app.Activity
import com.google.android.gms.ads.nativead.NativeAd

/**
 * One native ad for a screen's list (the records tab): loaded through AdMobManager's native path.
 */
object AdHelper {

    fun loadNativeAd(activity: Activity, onLoaded: (NativeAd) -> Unit, onClicked: () -> Unit) {
        AdMobManager.requestNativeAd(activity, AdMobManager.NATIVE_AD_UNIT_ID, {}, onLoaded, onClicked)
    }
}
