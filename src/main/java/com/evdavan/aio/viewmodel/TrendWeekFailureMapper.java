/*
 * Holds no state. Returns TrendWeekViewModel.onWeekError for the argument cast to Throwable.
 */
package com.evdavan.aio.viewmodel;

public final class TrendWeekFailureMapper implements e4.l_2 {

    public TrendWeekFailureMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return TrendWeekViewModel.onWeekError((Throwable) obj);
    }
}
