/*
 * Forwards every click on its view to TrendWeekFragment.onViewClick with the fragment captured at
 * construction. The listener keeps no other state.
 */
package com.evdavan.aio.fragment;

import android.view.View;

public final class TrendWeekClickListener implements View.OnClickListener {
    public final TrendWeekFragment fragment;

    public TrendWeekClickListener(TrendWeekFragment trendWeekFragment) {
        this.fragment = trendWeekFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TrendWeekFragment.onViewClick(this.fragment, view);
    }
}
