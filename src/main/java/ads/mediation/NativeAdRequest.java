package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.internal.ads.zzbge;

/**
 * Contains the native ad request information passed to a mediation adapter.
 */
@annotation.Marker
public class NativeAdRequest extends BaseAdRequest {

  /**
   * Kept as given. It is read only by getNativeAd.
   */
  private final zzbge nativeAdTemplate;

  /** Creates a new {@link NativeAdRequest}. */
  public NativeAdRequest(Context context, String adUnitId, Bundle adapterClassName,
      Bundle serverParameters, boolean isTestingEnabled, Location location,
      int requestNetworkSetting,
      int networkNonPersonalizedAdsVal, String contentUrl,
      String customData, zzbge nativeAdTemplate) {
    super(context, adUnitId, adapterClassName, serverParameters, isTestingEnabled, location,
        requestNetworkSetting, networkNonPersonalizedAdsVal, contentUrl, customData);
    // Stored without a null check. A null template reaches zzbge.Z1 on each getNativeAd call.
    this.nativeAdTemplate = nativeAdTemplate;
  }

  /**
   * Returns the {@link com.google.android.gms.ads.nativead.b_2} built from this request's
   * template.
   */
  public com.google.android.gms.ads.nativead.b_2 getNativeAd() {
    // Nothing is cached. Every call passes the stored template to zzbge.Z1 again.
    return zzbge.Z1(nativeAdTemplate);
  }
}
