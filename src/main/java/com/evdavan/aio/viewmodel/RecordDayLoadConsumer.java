/*
 * Forwards each accepted value, uncast, together with the ArgFunction stored at construction, to
 * RecordDayViewModel.acceptLoad; no type check happens here.
 */
package com.evdavan.aio.viewmodel;

public final class RecordDayLoadConsumer implements callbacks.ValueConsumer {
    public final functions.ArgFunction callback;

    public RecordDayLoadConsumer(functions.ArgFunction argFunction) {
        this.callback = argFunction;
    }

    @Override
    public final void accept(Object obj) {
        RecordDayViewModel.acceptLoad(callback, obj);
    }
}
