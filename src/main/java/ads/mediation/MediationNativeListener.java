package ads.mediation;

import com.google.android.gms.ads.mediation.MediationNativeAdapter;
import com.google.android.gms.internal.ads.s10;

/**
 * Native ad callbacks of a mediation adapter.
 */
@Deprecated
public interface MediationNativeListener {

    /**
     * Called when the mediation adapter fails to receive a native ad.
     *
     * @param adapter   mediation adapter forwarding the callback.
     * @param errorCode integer error code.
     */
    @Deprecated
    void onNativeFailedWithCode(MediationNativeAdapter adapter, int errorCode);

    /**
     * Called when the mediation adapter fails to receive a native ad.
     *
     * @param adapter   mediation adapter forwarding the callback.
     * @param error error describing the reason for the ad load failure.
     */
    void onNativeFailedToLoad(MediationNativeAdapter adapter, com.google.android.gms.ads.b_2 error);

    /**
     * Called when the mediation adapter receives a native ad.
     *
     * @param adapter mediation adapter forwarding the callback.
     * @param ad the ad that was loaded.
     */
    void onNativeAdLoaded(MediationNativeAdapter adapter, s10 ad);

    /**
     * Called when the mediation adapter receives a mapped native ad.
     *
     * @param adapter mediation adapter forwarding the callback.
     * @param mapper mapper holding the ad's assets.
     */
    void onNativeMapperLoaded(MediationNativeAdapter adapter, LegacyNativeAdMapper mapper);

    /**
     * Called when the native ad is clicked.
     *
     * @param adapter mediation adapter forwarding the callback.
     */
    void onNativeClicked(MediationNativeAdapter adapter);

    /**
     * Called when the native ad is opened.
     *
     * @param adapter mediation adapter forwarding the callback.
     */
    void onNativeOpened(MediationNativeAdapter adapter);

    /**
     * Called when the native ad is closed.
     *
     * @param adapter mediation adapter forwarding the callback.
     */
    void onNativeClosed(MediationNativeAdapter adapter);

    /**
     * Called when the native ad causes the user to leave the application.
     *
     * @param adapter mediation adapter forwarding the callback.
     */
    void onNativeLeftApplication(MediationNativeAdapter adapter);

    /**
     * Called when an impression of the native ad is recorded.
     *
     * @param adapter mediation adapter forwarding the callback.
     */
    void onNativeImpression(MediationNativeAdapter adapter);

    /**
     * Further notification from the mediation adapter about the native ad.
     *
     * @param adapter mediation adapter forwarding the callback.
     */
    void onNativeAdNotified(MediationNativeAdapter adapter);

    /**
     * Called with a native ad event.
     *
     * @param adapter mediation adapter forwarding the callback.
     * @param event native ad {@link s10} instance.
     * @param networkName name passed with the event.
     */
    void onNativeEvent(MediationNativeAdapter adapter, s10 event,
            java.lang.String networkName);
}
