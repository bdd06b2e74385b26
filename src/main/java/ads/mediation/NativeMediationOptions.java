package ads.mediation;

import java.util.Map;

/**
 * Represents options for native ads.
 */
@Deprecated
public interface NativeMediationOptions extends MediationRequestInfo {

    /**
     * Returns the native ad options.
     */
    com.google.android.gms.ads.nativead.b_2 getNativeAdOptions();


    /**
     * Returns the assets map.
     */
    Map getAssets();

    /**
     * Returns whether multiple images are requested.
     */
    boolean isRequestMultipleImages();

    /**
     * Returns whether image assets should be returned as URLs.
     */
    boolean shouldReturnUrlsForImageAssets();

    /**
     * Returns whether the ad should start muted.
     */
    boolean isStartMuted();


    /**
     * Returns the media aspect ratio.
     */
    float getMediaAspectRatio();


    /**
     * Returns the legacy native ad options.
     */
    @Deprecated
    com.google.android.gms.ads.formats.b_2 getLegacyAdChoicesOptions();
}
