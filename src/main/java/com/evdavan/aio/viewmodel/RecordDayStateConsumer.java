/*
 * Hands each received value uncast to RecordDayViewModel.consumeState with the ArgFunction
 * callback fixed at construction; checking the value's type is left to consumeState.
 */
package com.evdavan.aio.viewmodel;

import callbacks.ArgFunction;
import consumers.ValueConsumer;

public final class RecordDayStateConsumer implements ValueConsumer {
    public final ArgFunction callback;

    public RecordDayStateConsumer(ArgFunction argFunction) {
        this.callback = argFunction;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        RecordDayViewModel.consumeState(this.callback, obj);
    }
}
