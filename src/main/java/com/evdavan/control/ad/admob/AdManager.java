package com.evdavan.control.ad.admob;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.evdavan.aio.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * The native ads of the result screens: loads them one at a time, keeps the loaded ones, and binds
 * the newest into a native ad view for the screen's listener.
 */
public class AdManager {
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    private static AdManager instance;

    public final List<NativeAdModel> ads = new ArrayList<>();
    public AdListener listener;
    private boolean loading;

    public static synchronized AdManager get() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void loadAd(Context context) {
        if (loading) {
            return;
        }
        loading = true;
        AdLoader adLoader = new AdLoader.Builder(context, AD_UNIT_ID)
                .forNativeAd(nativeAd -> {
                    loading = false;
                    NativeAdModel model = new NativeAdModel(nativeAd);
                    ads.add(model);
                    if (listener != null) listener.onAdLoaded(model);
                })
                .withAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        loading = false;
                        if (listener != null) listener.onAdFailedToLoad(error.getCode());
                    }

                    @Override
                    public void onAdClicked() {
                        if (listener != null) listener.onAdClicked();
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /** Binds the newest loaded ad and hands its view to the listener; nothing without an ad or a listener. */
    public void inflate(LayoutInflater inflater) {
        if (ads.isEmpty() || listener == null) {
            return;
        }
        NativeAdModel model = ads.get(ads.size() - 1);
        NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.ad_native_result, null);
        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(model.nativeAd.getHeadline());
        adView.setHeadlineView(headline);
        TextView body = adView.findViewById(R.id.ad_body);
        body.setText(model.nativeAd.getBody());
        adView.setBodyView(body);
        TextView action = adView.findViewById(R.id.ad_call_to_action);
        action.setText(model.nativeAd.getCallToAction());
        adView.setCallToActionView(action);
        adView.setNativeAd(model.nativeAd);
        listener.onInflate(model, adView);
    }
}
