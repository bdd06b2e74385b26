package ads.mediation;

/**
 * Set of callbacks for banner ads.
 */
public interface BannerLifecycleListener extends AdLifecycleListener {
    /**
     * Called when the ad failed to load.
     *
     * @param error error describing the failure
     */
    void onAdFailedToLoad(com.google.android.gms.ads.b_2 error);
}
