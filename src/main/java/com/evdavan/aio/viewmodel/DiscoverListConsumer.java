/*
 * Hands each received value uncast to DiscoverViewModel.consumeList with the ArgFunction callback
 * fixed at construction; checking the value's type is left to consumeList.
 */
package com.evdavan.aio.viewmodel;

import callbacks.ArgFunction;
import consumers.ValueConsumer;

public final class DiscoverListConsumer implements ValueConsumer {
    public final ArgFunction callback;

    public DiscoverListConsumer(ArgFunction argFunction) {
        this.callback = argFunction;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        DiscoverViewModel.consumeList(this.callback, obj);
    }
}
