/*
 * Passes each accepted value to RecordDayViewModel.forwardUpdate without casting it, together with
 * the mapper fixed at construction.
 */
package com.evdavan.aio.viewmodel;

public final class RecordDayUpdateConsumer implements r3.g_2 {

    public final e4.l_2 mapper;

    public RecordDayUpdateConsumer(e4.l_2 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final void accept(Object obj) {
        RecordDayViewModel.forwardUpdate(this.mapper, obj);
    }
}
