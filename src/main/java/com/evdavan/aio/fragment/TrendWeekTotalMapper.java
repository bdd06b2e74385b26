/*
 * Stateless function that casts its argument to a chart Entry and returns
 * TrendWeekFragment.toEntryLabelOther's result.
 */
package com.evdavan.aio.fragment;

import com.github.mikephil.charting.data.Entry;

import functions.ArgFunction;

public final class TrendWeekTotalMapper implements ArgFunction {

    public TrendWeekTotalMapper() {
    }

    @Override
    public final Object invoke(Object object) {
        return TrendWeekFragment.toEntryLabelOther((Entry) object);
    }
}
