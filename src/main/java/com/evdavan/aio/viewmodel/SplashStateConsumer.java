package com.evdavan.aio.viewmodel;

import callbacks.ArgFunction;
import consumers.ValueConsumer;

public final class SplashStateConsumer implements ValueConsumer {
    public final ArgFunction callback;

    public SplashStateConsumer(ArgFunction argFunction) {
        this.callback = argFunction;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        // Any value, null included, goes uncast to consumeState with the bound callback.
        SplashViewModel.consumeState(this.callback, obj);
    }
}
