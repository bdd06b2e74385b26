/*
 * Interstitial ad request with no fields of its own; the constructor hands all ten arguments, in
 * order, to BaseAdRequest.
 */
package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

@annotation.Marker
public class InterstitialAdRequest extends BaseAdRequest {

  public InterstitialAdRequest(Context context, String adUnitId, Bundle adapterClassName,
      Bundle serverParameters, boolean isTestingEnabled, Location location,
    int requestNetworkSetting,
    int networkNonPersonalizedAdsVal,
      String contentUrl, String customData) {
    // Same parameter list and forwarding as the app-open and rewarded requests.
    super(context, adUnitId, adapterClassName, serverParameters, isTestingEnabled, location,
        requestNetworkSetting, networkNonPersonalizedAdsVal, contentUrl, customData);
  }
}
