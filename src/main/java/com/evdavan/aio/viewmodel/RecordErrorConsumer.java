package com.evdavan.aio.viewmodel;

import consumers.ValueConsumer;

public final class RecordErrorConsumer implements ValueConsumer {
    public final RecordViewModel viewModel;

    public RecordErrorConsumer(RecordViewModel recordViewModel) {
        this.viewModel = recordViewModel;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        // A non-Throwable value fails the cast here, before consumeError runs.
        RecordViewModel.consumeError(this.viewModel, (Throwable) obj);
    }
}
