/*
 * Click listener that forwards each clicked View, with the held fragment, to
 * TrendFragment.onSubscribeClick.
 */
package com.evdavan.aio.fragment;

import android.view.View;

public final class TrendClickListener implements View.OnClickListener {
    public final TrendFragment fragment;

    public TrendClickListener(TrendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TrendFragment.onSubscribeClick(this.fragment, view);
    }
}
