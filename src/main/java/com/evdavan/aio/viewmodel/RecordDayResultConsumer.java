/*
 * Hands each received value uncast to RecordDayViewModel.consumeResult with the ArgFunction
 * callback fixed at construction; checking the value's type is left to consumeResult.
 */
package com.evdavan.aio.viewmodel;

import callbacks.ArgFunction;
import consumers.ValueConsumer;

public final class RecordDayResultConsumer implements ValueConsumer {
    public final ArgFunction callback;

    public RecordDayResultConsumer(ArgFunction argFunction) {
        this.callback = argFunction;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        RecordDayViewModel.consumeResult(this.callback, obj);
    }
}
