package ads.mediation;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;

/**
 * Banner ad callbacks of a mediation adapter.
 */
@Deprecated
public interface MediationBannerListener {

    /**
     * Called when the mediation adapter fails to receive an ad.
     *
     * @param adapter   mediation adapter forwarding the callback.
     * @param errorCode integer error code.
     */
    @Deprecated
    void onBannerFailedWithCode(MediationBannerAdapter adapter, int errorCode);

    /**
     * Called when the mediation adapter fails to receive an ad.
     *
     * @param adapter   mediation adapter forwarding the callback.
     * @param adError error describing the reason for the ad load failure.
     */
    void onBannerFailedToLoad(MediationBannerAdapter adapter, com.google.android.gms.ads.b_2 adError);

    /**
     * Called when the mediation adapter receives an ad.
     *
     * @param adapter mediation adapter forwarding the callback.
     */
    void onBannerLoaded(MediationBannerAdapter adapter);

    /**
     * Called when the ad is opened.
     *
     * @param adapter mediation adapter forwarding the callback.
     */
    void onBannerOpened(MediationBannerAdapter adapter);

    /**
     * Called when the ad is closed.
     *
     * @param adapter mediation adapter forwarding the callback.
     */
    void onBannerClosed(MediationBannerAdapter adapter);

    /**
     * Called when the ad causes the user to leave the application.
     *
     * @param adapter mediation adapter forwarding the callback.
     */
    void onBannerLeftApplication(MediationBannerAdapter adapter);

    /**
     * Notify banner view click.
     */
    void onBannerClicked(MediationBannerAdapter adapter);

    /**
     * Called when the ad has an app event.
     *
     * @param adapter   mediation adapter forwarding the callback.
     * @param name      name of the app event.
     * @param argument1 info related to the app event.
     */
    void onBannerEvent(MediationBannerAdapter adapter, java.lang.String name,
            java.lang.String argument1);
}
