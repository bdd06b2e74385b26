/*
 * Forwards each accepted value to InsightSleepViewModel.notifyMonthCallback without casting it,
 * together with the mapper fixed at construction.
 */
package com.evdavan.aio.viewmodel;

public final class InsightSleepMappedConsumer implements r3.g_2 {

    public final e4.l_2 mapper;

    public InsightSleepMappedConsumer(e4.l_2 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final void accept(Object obj) {
        InsightSleepViewModel.notifyMonthCallback(this.mapper, obj);
    }
}
