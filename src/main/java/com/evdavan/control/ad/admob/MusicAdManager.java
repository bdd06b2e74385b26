package com.evdavan.control.ad.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The interstitial ad of the sound list: loads one ahead, tells the screen's listener when it is
 * loaded, opened or clicked, and shows it in the screen that asked for it.
 */
public class MusicAdManager {
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    private static MusicAdManager instance;

    private Context context;
    private InterstitialAd interstitialAd;
    private boolean loading;
    private AdListener listener;

    public static synchronized MusicAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new MusicAdManager();
        }
        instance.context = context;
        return instance;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return interstitialAd != null;
    }

    public void load(Context context) {
        if (loading || interstitialAd != null) {
            return;
        }
        loading = true;
        InterstitialAd.load(context, AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                loading = false;
                interstitialAd = ad;
                if (listener != null) listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                loading = false;
                interstitialAd = null;
                if (listener != null) listener.onAdFailedToLoad(error);
            }
        });
    }

    /** Shows the loaded ad once, in the screen that asked for this manager last. */
    public void show() {
        InterstitialAd ad = interstitialAd;
        if (ad == null || !(context instanceof Activity)) {
            return;
        }
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                if (listener != null) listener.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                if (listener != null) listener.onAdClicked();
            }
        });
        ad.show((Activity) context);
    }
}
