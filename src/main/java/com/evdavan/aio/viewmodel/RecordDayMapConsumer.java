/*
 * Forwards each accepted value, uncast, together with the ArgFunction stored at construction, to
 * RecordDayViewModel.acceptMap; no type check happens here.
 */
package com.evdavan.aio.viewmodel;

public final class RecordDayMapConsumer implements callbacks.ValueConsumer {
    public final functions.ArgFunction callback;

    public RecordDayMapConsumer(functions.ArgFunction argFunction) {
        this.callback = argFunction;
    }

    @Override
    public final void accept(Object obj) {
        RecordDayViewModel.acceptMap(callback, obj);
    }
}
