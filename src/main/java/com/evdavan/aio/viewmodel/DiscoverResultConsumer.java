/*
 * Hands each received value uncast to DiscoverViewModel.consumeResult with the ArgFunction
 * callback fixed at construction; checking the value's type is left to consumeResult.
 */
package com.evdavan.aio.viewmodel;

import callbacks.ArgFunction;
import consumers.ValueConsumer;

public final class DiscoverResultConsumer implements ValueConsumer {
    public final ArgFunction callback;

    public DiscoverResultConsumer(ArgFunction argFunction) {
        this.callback = argFunction;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        DiscoverViewModel.consumeResult(this.callback, obj);
    }
}
