package ads.mediation;

/**
 * Callbacks for rewarded ads.
 */
public interface RewardedAdListener extends AdLifecycleListener {

    /**
     * Called when the video ad starts playing.
     */
    void onRewardedVideoStarted();

    /**
     * Called when the video ad is completed.
     */
    void onRewardedVideoCompleted();

    /**
     * Called when the rewarded ad failed to load.
     */
    void onRewardedAdLoadFailed();

    /**
     * Called when a reward has been earned.
     *
     * @param reward the earned reward.
     */
    @Deprecated
    void onRewardEarned(com.google.android.gms.ads.rewarded.b_2 reward);

    /**
     * Called when the rewarded ad failed to show.
     *
     * @param error error describing the failure.
     */
    void onRewardedFailedToShow(com.google.android.gms.ads.b_2 error);

    /**
     * Called when the rewarded ad failed, with a message.
     *
     * @param error String message describing the problem encountered.
     */
    @Deprecated
    void onRewardedFailedToLoadWithMessage(String error);
}
