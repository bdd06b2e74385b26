package com.evdavan.aio.viewmodel;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class RedeemCodeResultConsumer implements Consumer {
    public final Function1 callback;

    public RedeemCodeResultConsumer(Function1 argFunction) {
        this.callback = argFunction;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // As the Consumer wrapper Kotlin puts around RedeemCodeViewModel's own lambdas does: any
        // value reaches the Kotlin function supplied at construction uncast.
        this.callback.invoke(obj);
    }
}
