/*
 * Bundles what one interstitial load needs (context, ad unit id, request and callback) into a
 * Runnable, so the load can run on whatever thread executes it. Each run builds a fresh h70 from
 * the same captured values, so running the task twice makes two separate calls.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.h_2;
import com.google.android.gms.internal.ads.h70;
import com.google.android.gms.internal.ads.ze0;

public final class AdLoadTask implements Runnable{

    public final Context context;
    public final String adUnitId;
    public final h_2 adRequest;
    public final AdLoader loadCallback;

    public AdLoadTask(Context context, String adUnitId, h_2 adRequest, AdLoader loadCallback){
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.loadCallback = loadCallback;
    }

    @Override
    public final void run(){
        final Context context = this.context;
        final String adUnitId = this.adUnitId;
        final h_2 adRequest = this.adRequest;
        final AdLoader loadCallback = this.loadCallback;
        try {
            new h70(context, adUnitId).p(adRequest.k(), loadCallback);
        } catch (IllegalStateException e) {
            // Only IllegalStateException is caught and passed to ze0.c(context) under the label
            // "InterstitialAd.load"; any other exception reaches the thread running the task.
            ze0.c(context).b(e, "InterstitialAd.load");
        }
    }

}
