package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

/**
 * What every mediated ad request carries to an adapter: the context, the ad unit, the adapter's
 * extras and server parameters, test mode, location, the child-directed and non-personalised
 * settings, the content URL and custom data.
 */
public class BaseAdRequest {

    private final Context context;
    private final String adUnitId;
    private final Bundle mediationExtras;
    private final Bundle serverParameters;
    private final boolean isTestingEnabled;
    private final Location location;
    private final int requestNetworkSetting;
    private final int networkNonPersonalizedAdsVal;
    private final String contentUrl;
    private final String customData;

    public BaseAdRequest(Context context, String adUnitId, Bundle mediationExtras,
                         Bundle serverParameters, boolean isTestingEnabled, Location location,
                         int requestNetworkSetting, int networkNonPersonalizedAdsVal,
                         String contentUrl, String customData) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.mediationExtras = mediationExtras;
        this.serverParameters = serverParameters;
        this.isTestingEnabled = isTestingEnabled;
        this.location = location;
        this.requestNetworkSetting = requestNetworkSetting;
        this.networkNonPersonalizedAdsVal = networkNonPersonalizedAdsVal;
        this.contentUrl = contentUrl;
        this.customData = customData;
    }

    public Context getContext() { return context; }

    public String getAdUnitId() { return adUnitId; }

    public Bundle getMediationExtras() { return mediationExtras; }

    public Bundle getServerParameters() { return serverParameters; }

    public boolean isTestRequest() { return isTestingEnabled; }

    public Location getLocation() { return location; }

    public int taggedForChildDirectedTreatment() { return requestNetworkSetting; }

    public int getNetworkNonPersonalizedAdsValue() { return networkNonPersonalizedAdsVal; }

    public String getContentUrl() { return contentUrl; }

    public String getCustomData() { return customData; }
}
