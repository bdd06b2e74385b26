/*
 * Stateless function that casts its argument to a chart Entry and returns
 * TrendWeekFragment.toEntryLabel's result.
 */
package com.evdavan.aio.fragment;

import com.github.mikephil.charting.data.Entry;

import functions.ArgFunction;

public final class TrendWeekLabelMapper implements ArgFunction {

    public TrendWeekLabelMapper() {
    }

    @Override
    public final Object invoke(Object object) {
        return TrendWeekFragment.toEntryLabel((Entry) object);
    }
}
