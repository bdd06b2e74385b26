/*
 * Forwards a plain view click to DiscoverFragment.onOtherViewClick with the clicked view. It
 * carries no data of its own beyond the fragment.
 */
package com.evdavan.aio.fragment;

import android.view.View;

public final class DiscoverOtherViewClickListener implements View.OnClickListener {
    public final DiscoverFragment fragment;

    public DiscoverOtherViewClickListener(DiscoverFragment discoverFragment) {
        this.fragment = discoverFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DiscoverFragment.onOtherViewClick(this.fragment, view);
    }
}
