/*
 * Forwards each accepted value, uncast, together with the ArgFunction stored at construction, to
 * RecordDayViewModel.acceptData; no type check happens here.
 */
package com.evdavan.aio.viewmodel;

public final class RecordDayDataConsumer2 implements callbacks.ValueConsumer {
    public final functions.ArgFunction callback;

    public RecordDayDataConsumer2(functions.ArgFunction callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        RecordDayViewModel.acceptData(callback, obj);
    }
}
