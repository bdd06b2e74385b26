/*
 * Hands each received value uncast to RecordDayViewModel.consumeCount with the ArgFunction
 * callback fixed at construction; checking the value's type is left to consumeCount.
 */
package com.evdavan.aio.viewmodel;

import callbacks.ArgFunction;
import consumers.ValueConsumer;

public final class RecordDayCountConsumer implements ValueConsumer {
    public final ArgFunction callback;

    public RecordDayCountConsumer(ArgFunction argFunction) {
        this.callback = argFunction;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        RecordDayViewModel.consumeCount(this.callback, obj);
    }
}
