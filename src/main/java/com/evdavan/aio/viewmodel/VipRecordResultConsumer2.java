/*
 * Holds no state: casts each value to Result and passes it to the static
 * VipRecordDetailsViewModel.consumeResult.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

import io.reactivex.functions.Consumer;

public final class VipRecordResultConsumer2 implements ValueConsumer {
    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        VipRecordDetailsViewModel.consumeResult((Result) obj);
    }
}
