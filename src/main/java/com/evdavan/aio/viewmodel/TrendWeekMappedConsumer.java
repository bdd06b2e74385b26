/*
 * Passes each accepted value to TrendWeekViewModel.dispatchMonthCallback without casting it,
 * together with the mapper fixed at construction.
 */
package com.evdavan.aio.viewmodel;

public final class TrendWeekMappedConsumer implements r3.g_2 {

    public final e4.l_2 mapper;

    public TrendWeekMappedConsumer(e4.l_2 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final void accept(Object obj) {
        TrendWeekViewModel.dispatchMonthCallback(this.mapper, obj);
    }
}
