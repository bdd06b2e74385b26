// Stand-in for Google Mobile Ads (com.google.android.gms.ads, an ad service not used here): every
// load reports through the caller's callback that no ad is available. Written from the app's callers.
package com.google.android.gms.ads.rewarded;

/** The older callback of a shown rewarded ad; with no ad ever loaded here, it is never called. */
public abstract class RewardedAdCallback {
    /** The ad opened (shown); the app logs the show and loads the next ad here. */
    public void onRewardedAdOpened() { }

    public abstract void onUserEarnedReward(RewardItem reward);
}
