/*
 * Casts each argument to TrendEntity and returns TrendWeekFragment.onTrendLoaded for the captured
 * fragment, so loaded TrendEntity values reach the fragment through this callback.
 */
package com.evdavan.aio.fragment;

import com.evdavan.aio.bean.TrendEntity;

import functions.ArgFunction;

public final class TrendWeekEntityConsumer implements ArgFunction {
    public final TrendWeekFragment fragment;

    public TrendWeekEntityConsumer(TrendWeekFragment trendWeekFragment) {
        this.fragment = trendWeekFragment;
    }

    @Override // functions.ArgFunction
    public final Object invoke(Object obj) {
        return TrendWeekFragment.onTrendLoaded(this.fragment, (TrendEntity) obj);
    }
}
