package com.evdavan.aio.viewmodel;

import callbacks.ArgFunction;
import consumers.ValueConsumer;

public final class RedeemCodeStateConsumer implements ValueConsumer {
    public final ArgFunction callback;

    public RedeemCodeStateConsumer(ArgFunction argFunction) {
        this.callback = argFunction;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        // Any value, null included, goes uncast to consumeState with the callback bound here.
        RedeemCodeViewModel.consumeState(this.callback, obj);
    }
}
