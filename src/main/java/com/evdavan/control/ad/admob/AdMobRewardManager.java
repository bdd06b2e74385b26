package com.evdavan.control.ad.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * The rewarded ad that unlocks a sound: loads one ahead, shows it on request and tells the screen's
 * callback when it opens and when the reward is earned (nothing is earned without an ad).
 */
public class AdMobRewardManager {
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    private static AdMobRewardManager instance;

    private RewardedAd rewardedAd;
    private boolean loading;
    private RewardedAdCallback callback;

    public static synchronized AdMobRewardManager get(Context context) {
        if (instance == null) {
            instance = new AdMobRewardManager();
        }
        return instance;
    }

    public void setCallback(RewardedAdCallback callback) {
        this.callback = callback;
    }

    public boolean isLoaded() {
        return rewardedAd != null;
    }

    public void loadAd(Context context) {
        if (loading || rewardedAd != null) {
            return;
        }
        loading = true;
        RewardedAd.load(context, AD_UNIT_ID, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                loading = false;
                rewardedAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                loading = false;
                rewardedAd = null;
            }
        });
    }

    /** Shows the loaded ad once; without one nothing is shown and no reward follows. */
    public void show(Activity activity) {
        RewardedAd ad = rewardedAd;
        if (ad == null) {
            return;
        }
        rewardedAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                if (callback != null) callback.onRewardedAdOpened();
            }
        });
        ad.show(activity, reward -> {
            if (callback != null) callback.onUserEarnedReward(reward);
        });
    }
}
