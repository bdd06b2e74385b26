package com.evdavan.aio.viewmodel;

import callbacks.ArgFunction;
import consumers.ValueConsumer;

public final class RedeemCodeResultConsumer implements ValueConsumer {
    public final ArgFunction callback;

    public RedeemCodeResultConsumer(ArgFunction argFunction) {
        this.callback = argFunction;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        // Any value reaches consumeResult uncast, together with the callback supplied at
        // construction.
        RedeemCodeViewModel.consumeResult(this.callback, obj);
    }
}
