package ads.mediation;

/**
 * Set of callbacks that map to an ad's lifecycle events.
 */
public interface AdLifecycleListener {
    /**
     * Called when the ad is opened.
     */
    void onAdOpened();

    /**
     * Called when the ad is closed.
     */
    void onAdClosed();

    /**
     * Called when an ad impression has happened.
     */
    void onAdImpression();

    /**
     * Called when a click has occurred.
     */
    void onAdClicked();
}
