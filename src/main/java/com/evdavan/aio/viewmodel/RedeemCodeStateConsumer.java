package com.evdavan.aio.viewmodel;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class RedeemCodeStateConsumer implements Consumer {
    public final Function1 callback;

    public RedeemCodeStateConsumer(Function1 argFunction) {
        this.callback = argFunction;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // As the Consumer wrapper Kotlin puts around RedeemCodeViewModel's own lambdas does: any
        // value, null included, goes uncast to the Kotlin function bound here.
        this.callback.invoke(obj);
    }
}
