package ads.mediation;

/**
 * Set of callbacks for rewarded ads.
 */
public interface RewardedLifecycleListener extends AdLifecycleListener {

    /**
     * Called when the ad has been loaded.
     */
    void onAdLoaded();

    /**
     * Called when the ad failed to show.
     *
     * @param error error describing the failure
     */
    void onAdFailedToShow(com.google.android.gms.ads.b_2 error);

    /**
     * Called when the ad failed, with a message.
     *
     * @param error String message describing the problem encountered.
     */
    @Deprecated
    void onAdFailedToLoadWithMessage(String error);
}
