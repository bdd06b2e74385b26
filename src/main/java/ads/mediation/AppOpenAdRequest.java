/*
 * App-open ad request that keeps no state of its own; the constructor passes every argument
 * straight to BaseAdRequest.
 */
package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

@annotation.Marker
public class AppOpenAdRequest extends BaseAdRequest {

    public AppOpenAdRequest(Context context, String adUnitId, Bundle adapterClassName,
                            Bundle serverParameters, boolean isTestingEnabled, Location location,
                            int requestNetworkSetting,
                            int networkNonPersonalizedAdsVal,
                            String contentUrl, String customData) {
        // Order must match the superclass constructor exactly: neighbours share types (two
        // Bundles, two ints, two Strings), so a swap would still compile.
        super(context, adUnitId, adapterClassName, serverParameters, isTestingEnabled, location,
                requestNetworkSetting, networkNonPersonalizedAdsVal, contentUrl, customData);
    }
}
