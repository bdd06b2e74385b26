package com.evdavan.aio.viewmodel;

import callbacks.ArgFunction;
import callbacks.NoArgCallback;

public final class SplashErrorMapper implements ArgFunction {
    public final NoArgCallback callback;

    public SplashErrorMapper(NoArgCallback noArgCallback) {
        this.callback = noArgCallback;
    }

    @Override // callbacks.ArgFunction
    public final Object invoke(Object obj) {
        // Only the callback is bound; the Throwable arrives with each call and must pass the cast.
        return SplashViewModel.mapError(this.callback, (Throwable) obj);
    }
}
