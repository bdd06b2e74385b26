/*
 * Hands each received value uncast to RecordDayViewModel.consumeData with the ArgFunction callback
 * fixed at construction; checking the value's type is left to consumeData.
 */
package com.evdavan.aio.viewmodel;

import callbacks.ArgFunction;
import consumers.ValueConsumer;

public final class RecordDayDataConsumer implements ValueConsumer {
    public final ArgFunction callback;

    public RecordDayDataConsumer(ArgFunction argFunction) {
        this.callback = argFunction;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        RecordDayViewModel.consumeData(this.callback, obj);
    }
}
