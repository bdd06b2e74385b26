/*
 * Routes XBanner page clicks to DiscoverFragment.onBannerItemClick with the fragment captured at
 * construction. The model arrives as a plain Object and is passed on without a cast.
 */
package com.evdavan.aio.fragment;

import android.view.View;

import com.stx.xhb.androidx.XBanner;

public final class DiscoverBannerClickListener implements XBanner.OnItemClickListener {
    public final DiscoverFragment fragment;

    public DiscoverBannerClickListener(DiscoverFragment discoverFragment) {
        this.fragment = discoverFragment;
    }

    @Override // com.stx.xhb.androidx.XBanner.OnItemClickListener
    public final void onItemClick(XBanner xBanner, Object model, View view, int position) {
        DiscoverFragment.onBannerItemClick(this.fragment, xBanner, model, view, position);
    }
}
