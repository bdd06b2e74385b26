/*
 * Passes each accepted value to RecordDayViewModel.forwardConsumer without casting it, together
 * with the mapper fixed at construction.
 */
package com.evdavan.aio.viewmodel;

public final class RecordDayResultConsumer2 implements r3.g_2 {

    public final e4.l_2 mapper;

    public RecordDayResultConsumer2(e4.l_2 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final void accept(Object obj) {
        RecordDayViewModel.forwardConsumer(this.mapper, obj);
    }
}
