/*
 * Click listener that forwards each clicked View, with the held DiscoverFragment, to the
 * fragment's static dispatchDreamIconClick.
 */
package com.evdavan.aio.fragment;

import android.view.View;

public final class DiscoverTagClickListener implements View.OnClickListener {
    public final DiscoverFragment fragment;

    public DiscoverTagClickListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DiscoverFragment.dispatchDreamIconClick(this.fragment, view);
    }
}
