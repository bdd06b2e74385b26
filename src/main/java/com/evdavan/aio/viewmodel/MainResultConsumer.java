/*
 * Hands each received value uncast to MainViewModel.consumeResult with the ArgFunction callback
 * fixed at construction; checking the value's type is left to consumeResult.
 */
package com.evdavan.aio.viewmodel;

import callbacks.ArgFunction;
import consumers.ValueConsumer;

public final class MainResultConsumer implements ValueConsumer {
    public final ArgFunction callback;

    public MainResultConsumer(ArgFunction argFunction) {
        this.callback = argFunction;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        MainViewModel.consumeResult(this.callback, obj);
    }
}
