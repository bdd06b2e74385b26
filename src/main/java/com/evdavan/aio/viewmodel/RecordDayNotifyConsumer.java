/*
 * Passes each accepted value to RecordDayViewModel.forwardNotify without casting it, together with
 * the mapper fixed at construction.
 */
package com.evdavan.aio.viewmodel;

public final class RecordDayNotifyConsumer implements r3.g_2 {

    public final e4.l_2 mapper;

    public RecordDayNotifyConsumer(e4.l_2 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final void accept(Object obj) {
        RecordDayViewModel.forwardNotify(this.mapper, obj);
    }
}
