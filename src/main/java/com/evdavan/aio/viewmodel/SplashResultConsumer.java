package com.evdavan.aio.viewmodel;

import callbacks.ArgFunction;
import consumers.ValueConsumer;

public final class SplashResultConsumer implements ValueConsumer {
    public final ArgFunction callback;

    public SplashResultConsumer(ArgFunction argFunction) {
        this.callback = argFunction;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        // There is no cast here, so consumeResult receives the raw value plus the bound callback.
        SplashViewModel.consumeResult(this.callback, obj);
    }
}
