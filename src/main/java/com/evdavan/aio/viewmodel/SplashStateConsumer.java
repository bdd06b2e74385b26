package com.evdavan.aio.viewmodel;

public final class SplashStateConsumer implements io.reactivex.functions.Consumer {
    public final kotlin.jvm.functions.Function1 callback;

    public SplashStateConsumer(kotlin.jvm.functions.Function1 argFunction) {
        this.callback = argFunction;
    }

    @Override
    public final void accept(Object obj) {
        // As the Consumer { ... } wrappers SplashViewModel's own subscribe calls pass do: any
        // value, null included, goes uncast to the bound Kotlin function.
        this.callback.invoke(obj);
    }
}
