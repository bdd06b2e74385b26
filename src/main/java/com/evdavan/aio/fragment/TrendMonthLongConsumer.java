/*
 * Casts its argument to Long and returns the result of TrendMonthFragment.onDateSelected for the
 * captured fragment. A non-Long argument throws ClassCastException.
 */
package com.evdavan.aio.fragment;

import functions.ArgFunction;

public final class TrendMonthLongConsumer implements ArgFunction {
    public final TrendMonthFragment fragment;

    public TrendMonthLongConsumer(TrendMonthFragment trendMonthFragment) {
        this.fragment = trendMonthFragment;
    }

    @Override // functions.ArgFunction
    public final Object invoke(Object obj) {
        return TrendMonthFragment.onDateSelected(this.fragment, (Long) obj);
    }
}
