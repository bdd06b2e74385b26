/*
 * Forwards each accepted value, uncast, together with the ArgFunction stored at construction, to
 * RecordDayViewModel.acceptPeriodSection; no type check happens here.
 */
package com.evdavan.aio.viewmodel;

public final class RecordDayConsumer implements callbacks.ValueConsumer {
    public final functions.ArgFunction callback;

    public RecordDayConsumer(functions.ArgFunction callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        RecordDayViewModel.acceptPeriodSection(callback, obj);
    }
}
