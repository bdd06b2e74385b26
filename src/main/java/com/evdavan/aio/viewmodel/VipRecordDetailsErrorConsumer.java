/*
 * Casts each received value to Throwable and hands it, with the view model bound at construction,
 * to VipRecordDetailsViewModel.consumeError; any other type throws ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import io.reactivex.functions.Consumer;

public final class VipRecordDetailsErrorConsumer implements ValueConsumer {
    public final VipRecordDetailsViewModel viewModel;

    public VipRecordDetailsErrorConsumer(VipRecordDetailsViewModel vipRecordDetailsViewModel) {
        this.viewModel = vipRecordDetailsViewModel;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        VipRecordDetailsViewModel.consumeError(this.viewModel, (Throwable) obj);
    }
}
