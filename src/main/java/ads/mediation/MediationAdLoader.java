package ads.mediation;

/**
 * Callback for loading a mediation ad.
 */
@annotation.Marker
public interface MediationAdLoader<MediationAdT, MediationAdCallbackT> {
  /**
   * Called when the ad has been loaded; returns the callback for the loaded ad.
   */
  MediationAdCallbackT onSuccess(MediationAdT ad);

  /**
   * Called when the ad could not be loaded.
   *
   * @param adError error describing the reason for the ad load failure.
   */
  void onAdLoadFailed(com.google.android.gms.ads.b_2 adError);

  /**
   * Called when the ad could not be loaded.
   *
   * @param error String message describing the problem encountered.
   */
  @Deprecated
  void onFailure(String error);
}
