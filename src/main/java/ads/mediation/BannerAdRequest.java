/*
 * Banner ad request that forwards the common arguments to BaseAdRequest and also keeps the i_2
 * value passed as adSize.
 */
package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

@annotation.Marker
public class BannerAdRequest extends BaseAdRequest {

  private final com.google.android.gms.ads.i_2 adSize;

  public BannerAdRequest(Context context, String adUnitId, Bundle adapterClassName,
                         Bundle serverParameters, boolean isTestingEnabled, Location location,
                         int requestNetworkSetting,
                         int networkNonPersonalizedAdsVal,
                         String contentUrl, com.google.android.gms.ads.i_2 adSize,
                         String customData) {
    // The superclass gets the same ten arguments as the other request types; adSize is the only
    // parameter kept here.
    super(context, adUnitId, adapterClassName, serverParameters, isTestingEnabled, location,
          requestNetworkSetting, networkNonPersonalizedAdsVal, contentUrl, customData);
    this.adSize = adSize;
  }

  /**
   * Gets the ad size being requested.
   *
   * @return {@link com.google.android.gms.ads.i_2}.
   */
  public com.google.android.gms.ads.i_2 getAdSize() {
    // Returns the reference stored at construction; the field is final, so it never changes, and a
    // null passed in comes back null.
    return adSize;
  }
}
