/*
 * Click listener that forwards each clicked View, with the held DiscoverFragment, to the
 * fragment's static dispatchBreatheClick.
 */
package com.evdavan.aio.fragment;

import android.view.View;

public final class DiscoverMenuClickListener implements View.OnClickListener {
    public final DiscoverFragment fragment;

    public DiscoverMenuClickListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DiscoverFragment.dispatchBreatheClick(this.fragment, view);
    }
}
