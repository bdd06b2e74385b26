/*
 * Stateless function that casts its argument to a chart Entry and returns
 * TrendWeekFragment.toEntryLabelAlt's result.
 */
package com.evdavan.aio.fragment;

import com.github.mikephil.charting.data.Entry;

import functions.ArgFunction;

public final class TrendWeekValueMapper implements ArgFunction {

    public TrendWeekValueMapper() {
    }

    @Override
    public final Object invoke(Object object) {
        return TrendWeekFragment.toEntryLabelAlt((Entry) object);
    }
}
