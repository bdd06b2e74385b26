/*
 * Routes clicks on its view to TrendWeekFragment.onMoreClick, passing the captured fragment and
 * the clicked view. This handler is separate from onViewClick and onSecondClick.
 */
package com.evdavan.aio.fragment;

import android.view.View;

public final class TrendWeekMoreClickListener implements View.OnClickListener {
    public final TrendWeekFragment fragment;

    public TrendWeekMoreClickListener(TrendWeekFragment trendWeekFragment) {
        this.fragment = trendWeekFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TrendWeekFragment.onMoreClick(this.fragment, view);
    }
}
