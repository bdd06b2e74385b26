/*
 * Shows a 320dp dialog that cannot be cancelled with the back key or outside taps. When a Google
 * native ad is given, the dialog displays it; otherwise it falls back to a support link. The
 * constructor inflates the layout, wires the close button, then calls bindAd. bindAd either
 * registers the headline, body, call-to-action and media views with the NativeAdView, or makes the
 * button open the support URL. The close button and the fallback button dismiss the dialog.
 */
package com.evdavan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;

import app.common.ContextUtil;
import app.common.DensityUtils;

public class GiftBoxDialog extends Dialog {
    private View contentView;
    TextView titleText;
    TextView descText;
    ViewGroup btnContainer;
    TextView btnText;
    MediaView mediaView;
    NativeAdView adView;
    /**
     * Kept from the constructor so the support URL string can be read from resources.
     */
    Context context;

    public GiftBoxDialog(Context context, NativeAd ad) {
        super(context, R.style.join_dialog);
        this.context = context;
        contentView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.gift_box_layout, null, false);
        setContentView(contentView, new ViewGroup.LayoutParams(DensityUtils.dpToPx(context, 320.0F), ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.findViewById(R.id.close).setOnClickListener(v -> onCloseClick(v));
        bindAd(ad);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }


    /**
     * Opens the URL from resources and then dismisses. It is wired only when no ad was supplied.
     */
    private void onSupportClick(View v) {
        ContextUtil.openUrl(getContext(), context.getResources().getString(R.string.play_google_kf_url));

        dismiss();


        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onCloseClick(View v) {
        dismiss();


        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public void bindAd(NativeAd nativeAd) {

         titleText = contentView.findViewById(R.id.title_text);
         descText = contentView.findViewById(R.id.desc_text);
         btnContainer = contentView.findViewById(R.id.btn_container);
         btnText = contentView.findViewById(R.id.btn_text);
        mediaView = contentView.findViewById(R.id.ad_media);
        adView = contentView.findViewById(R.id.adView);
        // The media view is made visible only when an ad is present. Each asset view gets its text
        // and is registered on the ad view. setNativeAd comes last, so the ad SDK sees every
        // registered view, including the call-to-action container.
        if (nativeAd != null) {
            mediaView.setVisibility(View.VISIBLE);
            adView.setMediaView(mediaView);
            titleText.setText(nativeAd.getHeadline());
            adView.setHeadlineView(titleText);
            descText.setText(nativeAd.getBody());
            adView.setBodyView(descText);
            btnText.setText(nativeAd.getCallToAction());
            adView.setCallToActionView(btnContainer);

            // Media content goes through the ad view's media view, which is the one registered
            // just above.
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
            adView.getMediaView().setImageScaleType(ImageView.ScaleType.CENTER_CROP);


            adView.setNativeAd(nativeAd);
        } else {
            // 无广告时按钮打开客服页面
            btnContainer.setOnClickListener(v -> onSupportClick(v));
        }
    }

}
