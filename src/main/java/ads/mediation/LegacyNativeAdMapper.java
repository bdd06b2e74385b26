package ads.mediation;

import android.os.Bundle;
import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * A container class for native ad assets and methods for getting native ad assets. Passed to
 * {@link MediationNativeListener#onNativeMapperLoaded(com.google.android.gms.ads.mediation.MediationNativeAdapter, LegacyNativeAdMapper)}.
 */
public abstract class LegacyNativeAdMapper {

  private String headline;
  /**
   * Raw List. The typed setter and getter give it its element type, so the getter's return is an
   * unchecked conversion.
   */
  private List images;
  private String body;
  private com.google.android.gms.ads.formats.a_2.b_2 logo;
  private String callToAction;
  private String advertiser;
  /**
   * Boxed so that null can mean no rating was given, apart from a real 0.0.
   */
  private Double starRating;
  private String store;
  private String price;
  private View iconView;
  private View mediaView;
  /**
   * Untyped holder with no checks. Callers must know the concrete type and cast it themselves.
   */
  private Object nativeAdObject;
  private boolean overrideClickHandling;
  private boolean overrideImpressionRecording;
  private boolean hasVideoContent;
  /**
   * Stays 0f until set. Treat 0 as unknown rather than divide by it.
   */
  private float mediaContentAspectRatio;
  /**
   * Starts as an empty Bundle, so getExtras is non-null unless setExtras(null) is called.
   */
  private Bundle extras = new Bundle();
  /**
   * Null until setAdRequest is called. Nothing here sets it otherwise.
   */
  private com.google.android.gms.ads.a0_2 adRequest;

  public LegacyNativeAdMapper() {

  }

  public final void setHeadline(String headline) {
    this.headline = headline;
  }

  /**
   * The list is stored as passed, not copied. The caller's later changes show through getImages.
   */
  public final void setImages(List<com.google.android.gms.ads.formats.a_2.b_2> images) {
    this.images = images;
  }

  public final void setBody(String body) {
    this.body = body;
  }

  public final void setLogo(com.google.android.gms.ads.formats.a_2.b_2 logo) {
    this.logo = logo;
  }

  public final void setCallToAction(String callToAction) {
    this.callToAction = callToAction;
  }

  public final void setAdvertiser(String advertiser) {
    this.advertiser = advertiser;
  }

  public final void setStarRating(Double starRating) {
    this.starRating = starRating;
  }

  public final void setStore(String store) {
    this.store = store;
  }

  public final void setPrice(String price) {
    this.price = price;
  }

  /**
   * Any object is accepted, including null. It is returned unchanged by getNativeAdObject.
   */
  public final void setNativeAdObject(Object nativeAdObject) {
    this.nativeAdObject = nativeAdObject;
  }

  public final void setAdRequest(com.google.android.gms.ads.a0_2 adRequest) {
    this.adRequest = adRequest;
  }

  /**
   * This setter and the view, video and aspect-ratio setters below are not final, so subclasses
   * may override them.
   */
  public void setIconView(View iconView) {
    this.iconView = iconView;
  }


  public void setMediaView(View mediaView) {
    this.mediaView = mediaView;
  }


  public void setHasVideoContent(boolean hasVideoContent) {
    this.hasVideoContent = hasVideoContent;
  }

  public void setMediaContentAspectRatio(float mediaContentAspectRatio) {
    this.mediaContentAspectRatio = mediaContentAspectRatio;
  }

  /**
   * Sets the Bundle of extras from the native ad.
   */
  public final void setExtras(Bundle extras) {
    this.extras = extras;
  }

  /**
   * Sets whether or not this ad handles clicks itself.
   */
  public final void setOverrideClickHandling(boolean overrideClickHandling) {
    this.overrideClickHandling = overrideClickHandling;
  }

  /**
   * Sets whether or not this ad records impressions itself.
   */
  public final void setOverrideImpressionRecording(boolean overrideImpressionRecording) {
    this.overrideImpressionRecording = overrideImpressionRecording;
  }

  /**
   * Returns the headline for this mapped native ad.
   */
  public final String getHeadline() {
    return headline;
  }

  /**
   * Returns the list of images for this mapped native ad.
   */
  public final List<com.google.android.gms.ads.formats.a_2.b_2> getImages() {
    return images;
  }

  /**
   * Returns the body copy for this mapped native ad.
   */
  public final String getBody() {
    return body;
  }

  /**
   * Returns the logo image for this mapped native ad.
   */
  public final com.google.android.gms.ads.formats.a_2.b_2 getLogo() {
    return logo;
  }

  /**
   * Returns the call to action for this mapped native ad.
   */
  public final String getCallToAction() {
    return callToAction;
  }

  /**
   * Returns the name of the advertiser for this mapped native ad.
   */
  public final String getAdvertiser() {
    return advertiser;
  }

  /**
   * Returns the star rating for this mapped native ad.
   */
  public final Double getStarRating() {
    return starRating;
  }

  /**
   * Returns the store for this mapped native ad.
   */
  public final String getStore() {
    return store;
  }

  /**
   * Returns the price for this mapped native ad.
   */
  public final String getPrice() {
    return price;
  }

  /**
   * Returns null if setAdRequest was never called.
   */
  public final com.google.android.gms.ads.a0_2 getAdRequest() {
    return adRequest;
  }

  /**
   * Returns the native ad object.
   */
  public final Object getNativeAdObject() {
    return nativeAdObject;
  }

  /**
   * Returns the media view for this mapped native ad.
   */
  public final View getMediaView() {
    return mediaView;
  }

  /**
   * Returns <code>true</code> if this mapped native ad has a video asset, <code>false</code>
   * otherwise.
   */
  public boolean getHasVideoContent() {
    return hasVideoContent;
  }

  /**
   * Returns the media content's aspect ratio.
   */
  public float getMediaContentAspectRatio() {
    return mediaContentAspectRatio;
  }

  /**
   * Returns the icon view of this mapped native ad.
   */
  public View getIconView() {
    return iconView;
  }

  /**
   * Returns the duration of the video; 0 by default.
   */
  public float getVideoDuration() {
    // Always returns 0 here. Subclasses with video content override this and getVideoCurrentTime.
    return 0;
  }

  /**
   * Returns the current play time of the video; 0 by default.
   */
  public float getVideoCurrentTime() {
    return 0;
  }

  /**
   * Returns the {@link Bundle} of extras set by the ad network.
   */
  public final Bundle getExtras() {
    return extras;
  }

  /**
   * Returns whether the ad network has implemented its own click handling.
   */
  public final boolean getOverrideClickHandling() {
    return overrideClickHandling;
  }

  /**
   * Returns whether the ad network has implemented its own impression tracking.
   */
  public final boolean getOverrideImpressionRecording() {
    return overrideImpressionRecording;
  }

  /**
   * Handles a click on the given view. Does nothing by default.
   *
   * @param containerView   Container view that has been used to render the ad.
   */
  public void handleClick(View containerView) {
  }

  /**
   * Tracks the views of the ad. Does nothing by default.
   *
   * @param container            Container view that has been used to render the ad.
   * @param clickableAssetViews  Map of clickable views that are part of the ad, keyed by asset.
   * @param nonClickableAssetViews  Map of non-clickable views that are part of the ad, keyed by
   *                             asset.
   */
  public void trackViews(View container, Map<String, View> clickableAssetViews,
      Map<String, View> nonClickableAssetViews) {
  }

  /**
   * Records an impression. Does nothing by default.
   */
  public void recordImpression() {

  }

  /**
   * Stops tracking the given {@link View}. Does nothing by default.
   */
  public void untrackView(View view) {
  }
}
