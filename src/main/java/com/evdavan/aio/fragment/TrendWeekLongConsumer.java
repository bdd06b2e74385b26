/*
 * Casts its argument to Long and returns TrendWeekFragment.onDateSelected for the captured
 * fragment, mirroring TrendMonthLongConsumer for TrendWeekFragment.
 */
package com.evdavan.aio.fragment;

import functions.ArgFunction;

public final class TrendWeekLongConsumer implements ArgFunction {
    public final TrendWeekFragment fragment;

    public TrendWeekLongConsumer(TrendWeekFragment trendWeekFragment) {
        this.fragment = trendWeekFragment;
    }

    @Override // functions.ArgFunction
    public final Object invoke(Object obj) {
        return TrendWeekFragment.onDateSelected(this.fragment, (Long) obj);
    }
}
