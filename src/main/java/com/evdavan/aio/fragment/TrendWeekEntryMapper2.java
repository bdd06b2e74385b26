/*
 * Stateless function that casts its argument to a chart Entry and returns
 * TrendWeekFragment.formatEntry of it. It needs no fragment instance.
 */
package com.evdavan.aio.fragment;

import com.github.mikephil.charting.data.Entry;

import functions.ArgFunction;

public final class TrendWeekEntryMapper2 implements ArgFunction {

    @Override // functions.ArgFunction
    public final Object invoke(Object obj) {
        return TrendWeekFragment.formatEntry((Entry) obj);
    }
}
