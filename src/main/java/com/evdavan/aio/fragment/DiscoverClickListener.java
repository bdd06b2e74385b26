/*
 * Click listener that passes each clicked View, with the held DiscoverFragment, to the fragment's
 * static dispatchArticleClick.
 */
package com.evdavan.aio.fragment;

import android.view.View;

public final class DiscoverClickListener implements View.OnClickListener {
    public final DiscoverFragment fragment;

    public DiscoverClickListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DiscoverFragment.dispatchArticleClick(this.fragment, view);
    }
}
