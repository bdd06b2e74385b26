package com.evdavan.aio.viewmodel;

import consumers.ValueConsumer;

public final class RecordFailureConsumer implements ValueConsumer {
    public final RecordViewModel viewModel;

    public RecordFailureConsumer(RecordViewModel recordViewModel) {
        this.viewModel = recordViewModel;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        // Routes to consumeFailure, separate from RecordErrorConsumer's consumeError; input must
        // be a Throwable.
        RecordViewModel.consumeFailure(this.viewModel, (Throwable) obj);
    }
}
