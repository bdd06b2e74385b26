package com.evdavan.aio.fragment.guide_v6;

import android.view.View;

import com.stx.xhb.androidx.XBanner;

/** Binds each testimonial of page 18's banner through GuidedPlanV6Fragment18.onBindBanner. */
public final class GuidedPlanV6Fragment18BannerListener implements XBanner.XBannerAdapter {
    @Override
    public final void loadBanner(XBanner banner, Object model, View view, int position) {
        GuidedPlanV6Fragment18.onBindBanner(banner, model, view, position);
    }
}
