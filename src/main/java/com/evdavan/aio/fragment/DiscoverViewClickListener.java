/*
 * Sends each click on its view to DiscoverFragment.onViewClick, together with the fragment
 * captured at construction. It holds no other state.
 */
package com.evdavan.aio.fragment;

import android.view.View;

public final class DiscoverViewClickListener implements View.OnClickListener {
    public final DiscoverFragment fragment;

    public DiscoverViewClickListener(DiscoverFragment discoverFragment) {
        this.fragment = discoverFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DiscoverFragment.onViewClick(this.fragment, view);
    }
}
