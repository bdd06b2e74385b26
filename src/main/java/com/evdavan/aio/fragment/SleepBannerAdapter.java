package com.evdavan.aio.fragment;

import android.view.View;

import com.stx.xhb.androidx.XBanner;

public final class SleepBannerAdapter implements XBanner.XBannerAdapter {
    public final SleepFragment fragment;

    public SleepBannerAdapter(SleepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void loadBanner(XBanner banner, Object model, View view, int position) {
        // Arguments pass through unchanged, with no check on position or on the type of model.
        SleepFragment.bindBannerPage(this.fragment, banner, model, view, position);
    }
}
