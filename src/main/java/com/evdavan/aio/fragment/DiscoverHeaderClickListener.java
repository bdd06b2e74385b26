/*
 * Handles a click on a header view by passing the captured fragment, the Discover entry fixed at
 * construction and the clicked view to DiscoverFragment.onDiscoverHeaderClick. Each instance is
 * bound to one entry.
 */
package com.evdavan.aio.fragment;

import android.view.View;

import com.evdavan.aio.bean.Discover;

public final class DiscoverHeaderClickListener implements View.OnClickListener {
    public final DiscoverFragment fragment;
    public final Discover discover;

    public DiscoverHeaderClickListener(DiscoverFragment discoverFragment, Discover discover) {
        this.fragment = discoverFragment;
        this.discover = discover;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DiscoverFragment.onDiscoverHeaderClick(this.fragment, this.discover, view);
    }
}
