/*
 * Hands each accepted value to RecordDayViewModel.forwardPost without casting it, together with
 * the stored mapper.
 */
package com.evdavan.aio.viewmodel;

public final class RecordDayMarkConsumer implements r3.g_2 {

    public final e4.l_2 mapper;

    public RecordDayMarkConsumer(e4.l_2 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final void accept(Object obj) {
        RecordDayViewModel.forwardPost(this.mapper, obj);
    }
}
