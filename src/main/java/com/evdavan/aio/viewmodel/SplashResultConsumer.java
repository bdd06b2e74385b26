package com.evdavan.aio.viewmodel;

public final class SplashResultConsumer implements io.reactivex.functions.Consumer {
    public final kotlin.jvm.functions.Function1 callback;

    public SplashResultConsumer(kotlin.jvm.functions.Function1 argFunction) {
        this.callback = argFunction;
    }

    @Override
    public final void accept(Object obj) {
        // As the Consumer { ... } wrappers SplashViewModel's own subscribe calls pass do: there is
        // no cast here, the raw value goes to the bound Kotlin function.
        this.callback.invoke(obj);
    }
}
