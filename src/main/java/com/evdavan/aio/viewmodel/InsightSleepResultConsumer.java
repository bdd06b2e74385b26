/*
 * Hands each received value uncast to InsightSleepViewModel.consumeResult together with the
 * ArgFunction callback fixed at construction; checking the value's type is left to consumeResult.
 */
package com.evdavan.aio.viewmodel;

import callbacks.ArgFunction;
import consumers.ValueConsumer;

public final class InsightSleepResultConsumer implements ValueConsumer {
    public final ArgFunction callback;

    public InsightSleepResultConsumer(ArgFunction argFunction) {
        this.callback = argFunction;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        InsightSleepViewModel.consumeResult(this.callback, obj);
    }
}
