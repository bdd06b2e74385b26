/*
 * Holds no state. Returns TrendWeekViewModel.onMonthError for the argument cast to Throwable.
 */
package com.evdavan.aio.viewmodel;

public final class TrendWeekErrorMapper implements e4.l_2 {

    public TrendWeekErrorMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return TrendWeekViewModel.onMonthError((Throwable) obj);
    }
}
