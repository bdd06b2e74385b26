/*
 * XBanner item-click listener that forwards the banner, the page model, the clicked View and the
 * position, with the held fragment, to SleepFragment.onBannerItemClick.
 */
package com.evdavan.aio.fragment;

import android.view.View;

import com.stx.xhb.androidx.XBanner;

public final class SleepBannerClickListener implements XBanner.OnItemClickListener {
    public final SleepFragment fragment;

    public SleepBannerClickListener(SleepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(XBanner banner, Object model, View view, int position) {
        // The model is passed as a plain Object, so any type check falls to onBannerItemClick.
        SleepFragment.onBannerItemClick(this.fragment, banner, model, view, position);
    }
}
