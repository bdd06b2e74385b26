/*
 * Routes clicks to TrendWeekFragment.onSecondClick with the captured fragment and the clicked
 * view. It differs from the other week click listeners only in the handler it calls.
 */
package com.evdavan.aio.fragment;

import android.view.View;

public final class TrendWeekSecondClickListener implements View.OnClickListener {
    public final TrendWeekFragment fragment;

    public TrendWeekSecondClickListener(TrendWeekFragment trendWeekFragment) {
        this.fragment = trendWeekFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TrendWeekFragment.onSecondClick(this.fragment, view);
    }
}
