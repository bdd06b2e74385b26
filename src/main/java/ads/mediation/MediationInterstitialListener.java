package ads.mediation;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

/**
 * Interstitial ad callbacks of a mediation adapter.
 */
@Deprecated
public interface MediationInterstitialListener {

    /**
     * Called when the mediation adapter fails to receive an ad.
     *
     * @param adapter   mediation adapter forwarding the callback.
     * @param errorCode integer error code.
     */
    @Deprecated
    void onInterstitialFailedWithCode(MediationInterstitialAdapter adapter, int errorCode);

    /**
     * Called when the mediation adapter fails to receive an ad.
     *
     * @param adapter mediation adapter forwarding the callback.
     * @param error error describing the reason for the ad load failure.
     */
    void onInterstitialFailedToLoad(MediationInterstitialAdapter adapter, com.google.android.gms.ads.b_2 error);

    /**
     * Called when the mediation adapter receives an ad.
     *
     * @param adapter mediation adapter forwarding the callback.
     */
    void onInterstitialLoaded(MediationInterstitialAdapter adapter);

    /**
     * Called when the ad is opened.
     *
     * @param adapter mediation adapter forwarding the callback.
     */
    void onInterstitialOpened(MediationInterstitialAdapter adapter);

    /** Called when the ad is clicked. */
    void onInterstitialClicked(MediationInterstitialAdapter adapter);

    /**
     * Called when the ad is closed.
     *
     * @param adapter mediation adapter forwarding the callback.
     */
    void onInterstitialClosed(MediationInterstitialAdapter adapter);

    /**
     * Called when the ad causes the user to leave the application.
     *
     * @param adapter mediation adapter forwarding the callback.
     */
    void onInterstitialLeftApplication(MediationInterstitialAdapter adapter);
}
