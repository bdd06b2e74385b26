/*
 * Stateless ArgFunction that casts its argument to a chart Entry and returns
 * TrendWeekFragment.mapEntryValue of it.
 */
package com.evdavan.aio.fragment;

import com.github.mikephil.charting.data.Entry;

import functions.ArgFunction;

public final class TrendWeekEntryValueMapper implements ArgFunction {
    @Override
    public final Object invoke(Object obj) {
        return TrendWeekFragment.mapEntryValue((Entry) obj);
    }
}
