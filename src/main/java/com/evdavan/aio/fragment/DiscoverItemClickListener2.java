/*
 * Click listener bound to one Discover entry. Each click calls
 * DiscoverFragment.onDiscoverItemClick with the captured fragment, that entry and the clicked
 * view, so each entry needs its own instance.
 */
package com.evdavan.aio.fragment;

import android.view.View;

import com.evdavan.aio.bean.Discover;

public final class DiscoverItemClickListener2 implements View.OnClickListener {
    public final DiscoverFragment fragment;
    public final Discover discover;

    public DiscoverItemClickListener2(DiscoverFragment discoverFragment, Discover discover) {
        this.fragment = discoverFragment;
        this.discover = discover;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DiscoverFragment.onDiscoverItemClick(this.fragment, this.discover, view);
    }
}
