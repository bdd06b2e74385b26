// Stand-in for Google Mobile Ads (com.google.android.gms.ads, an ad service not used here): every
// load reports through the caller's callback that no ad is available. Written from the app's callers.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Holds the views an ad is bound to; with no ads here it is never given one to show. */
public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;
    private MediaView mediaView;
    private View headlineView, bodyView, callToActionView, iconView, advertiserView;

    public NativeAdView(Context context) { super(context); }

    public NativeAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setNativeAd(NativeAd ad) { nativeAd = ad; }
    public void setMediaView(MediaView v) { mediaView = v; }
    public MediaView getMediaView() { return mediaView; }
    public void setHeadlineView(View v) { headlineView = v; }
    public View getHeadlineView() { return headlineView; }
    public void setBodyView(View v) { bodyView = v; }
    public View getBodyView() { return bodyView; }
    public void setCallToActionView(View v) { callToActionView = v; }
    public View getCallToActionView() { return callToActionView; }
    public void setIconView(View v) { iconView = v; }
    public View getIconView() { return iconView; }
    public void setAdvertiserView(View v) { advertiserView = v; }
    public View getAdvertiserView() { return advertiserView; }
    public void destroy() { nativeAd = null; }
}
