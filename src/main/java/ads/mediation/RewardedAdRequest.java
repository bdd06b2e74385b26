/*
 * Rewarded ad request that keeps no state of its own; the constructor relays its ten arguments to
 * BaseAdRequest in declaration order.
 */
package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

@annotation.Marker
public class RewardedAdRequest extends BaseAdRequest {

  public RewardedAdRequest(Context context, String adUnitId, Bundle adapterClassName,
                           Bundle serverParameters, boolean isTestingEnabled, Location location,
                           int requestNetworkSetting,
                           int networkNonPersonalizedAdsVal,
                           String contentUrl, String customData) {
    // Same signature and forwarding as the app-open and interstitial requests, so all three are
    // built identically.
    super(context, adUnitId, adapterClassName, serverParameters, isTestingEnabled, location,
          requestNetworkSetting, networkNonPersonalizedAdsVal, contentUrl, customData);
  }
}
