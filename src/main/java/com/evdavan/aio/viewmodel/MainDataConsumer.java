/*
 * Hands each received value uncast to MainViewModel.consumeData with the ArgFunction callback
 * fixed at construction; checking the value's type is left to consumeData.
 */
package com.evdavan.aio.viewmodel;

import callbacks.ArgFunction;
import consumers.ValueConsumer;

public final class MainDataConsumer implements ValueConsumer {
    public final ArgFunction callback;

    public MainDataConsumer(ArgFunction argFunction) {
        this.callback = argFunction;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        MainViewModel.consumeData(this.callback, obj);
    }
}
