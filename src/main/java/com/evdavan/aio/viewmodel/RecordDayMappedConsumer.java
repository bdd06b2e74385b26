/*
 * Hands each accepted value to RecordDayViewModel.forwardWrite without casting it, together with
 * the mapper given at construction.
 */
package com.evdavan.aio.viewmodel;

public final class RecordDayMappedConsumer implements r3.g_2 {

    public final e4.l_2 mapper;

    public RecordDayMappedConsumer(e4.l_2 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final void accept(Object obj) {
        RecordDayViewModel.forwardWrite(this.mapper, obj);
    }
}
