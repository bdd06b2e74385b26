/*
 * Abstract f subtype bound to InterstitialAd, used as AdLoadTask's callback.
 */
package app.ads;

import com.google.android.gms.ads.f;

public abstract class AdLoader extends f<InterstitialAd> {
}
