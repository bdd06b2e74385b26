/*
 * Click listener that forwards each clicked View, with the held DiscoverFragment, to the
 * fragment's static dispatchQuizClick.
 */
package com.evdavan.aio.fragment;

import android.view.View;

public final class DiscoverShareClickListener implements View.OnClickListener {
    public final DiscoverFragment fragment;

    public DiscoverShareClickListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DiscoverFragment.dispatchQuizClick(this.fragment, view);
    }
}
