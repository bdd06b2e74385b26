package ads.mediation;

/**
 * Set of callbacks for interstitial ads.
 */
public interface InterstitialLifecycleListener extends AdLifecycleListener {

    /**
     * Called when the ad is ready to be shown.
     */
    void onAdReady();

    /**
     * Called when the ad is shown.
     */
    void onAdShown();

    /**
     * Called when the ad is dismissed.
     */
    void onAdDismissed();

    /**
     * Called when the ad failed to show.
     */
    void onAdFailedToShowEvent();

    /**
     * Called when the ad is skipped.
     */
    void onAdSkipped();

    /**
     * Called when the ad has finished.
     */
    void onAdFinished();
}
