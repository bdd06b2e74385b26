/*
 * Binds each XBanner page by forwarding the banner, its model object, the page view and the
 * position to DiscoverFragment.bindBannerItem, together with the captured fragment.
 */
package com.evdavan.aio.fragment;

import android.view.View;

import com.stx.xhb.androidx.XBanner;

public final class DiscoverBannerAdapter implements XBanner.XBannerAdapter {
    public final DiscoverFragment fragment;

    public DiscoverBannerAdapter(DiscoverFragment discoverFragment) {
        this.fragment = discoverFragment;
    }

    @Override // com.stx.xhb.androidx.XBanner.XBannerAdapter
    public final void loadBanner(XBanner xBanner, Object model, View view, int position) {
        DiscoverFragment.bindBannerItem(this.fragment, xBanner, model, view, position);
    }
}
