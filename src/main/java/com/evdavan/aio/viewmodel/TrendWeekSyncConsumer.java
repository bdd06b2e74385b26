/*
 * Hands each accepted value to TrendWeekViewModel.dispatchTrend without casting it, together with
 * the stored mapper.
 */
package com.evdavan.aio.viewmodel;

public final class TrendWeekSyncConsumer implements r3.g_2 {

    public final e4.l_2 mapper;

    public TrendWeekSyncConsumer(e4.l_2 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final void accept(Object obj) {
        TrendWeekViewModel.dispatchTrend(this.mapper, obj);
    }
}
