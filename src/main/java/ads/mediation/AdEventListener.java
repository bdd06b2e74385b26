package ads.mediation;

/**
 * Interface for ad event callbacks.
 */
public interface AdEventListener {

    /**
     * Called when the ad has been successfully loaded.
     */
    void onLoaded();

    /**
     * Called when an ad request failed.
     */
    void onError(String error);
}
