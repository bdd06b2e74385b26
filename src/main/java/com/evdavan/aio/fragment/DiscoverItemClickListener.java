/*
 * Click listener bound to one Discover item: each click calls
 * DiscoverFragment.dispatchHelpItem1Click with the fragment, that item and the clicked View.
 */
package com.evdavan.aio.fragment;

import android.view.View;

import com.evdavan.aio.bean.Discover;

public final class DiscoverItemClickListener implements View.OnClickListener {
    public final DiscoverFragment fragment;
    /**
     * Fixed at construction, so every click on this instance reports the same item.
     */
    public final Discover discover;

    public DiscoverItemClickListener(DiscoverFragment fragment, Discover discover) {
        this.fragment = fragment;
        this.discover = discover;
    }

    @Override
    public final void onClick(View view) {
        DiscoverFragment.dispatchHelpItem1Click(this.fragment, this.discover, view);
    }
}
