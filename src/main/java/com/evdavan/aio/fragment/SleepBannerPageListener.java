package com.evdavan.aio.fragment;

import android.view.View;

import com.stx.xhb.androidx.XBanner;

public final class SleepBannerPageListener implements XBanner.XBannerAdapter {
    public final SleepFragment fragment;

    public SleepBannerPageListener(SleepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void loadBanner(XBanner banner, Object obj, View view, int position) {
        // Arguments pass through unchanged, with no check on position or on the type of obj.
        SleepFragment.onBannerPageSelected(this.fragment, banner, obj, view, position);
    }
}
