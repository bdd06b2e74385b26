package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

import consumers.ValueConsumer;

public final class VipRecordResultConsumer2 implements ValueConsumer {
    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        // Stateless; input must be a Result or null, or the cast throws.
        VipRecordDetailsViewModel.consumeResult((Result) obj);
    }
}
