/*
 * Hands each received value uncast to MainViewModel.consumeState with the ArgFunction callback
 * fixed at construction; checking the value's type is left to consumeState.
 */
package com.evdavan.aio.viewmodel;

import callbacks.ArgFunction;
import consumers.ValueConsumer;

public final class MainStateConsumer implements ValueConsumer {
    public final ArgFunction callback;

    public MainStateConsumer(ArgFunction argFunction) {
        this.callback = argFunction;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        MainViewModel.consumeState(this.callback, obj);
    }
}
