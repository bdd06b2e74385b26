package com.evdavan.aio.viewmodel;

public final class RecordErrorConsumer2 implements callbacks.ValueConsumer {
    public final RecordViewModel viewModel;

    public RecordErrorConsumer2(RecordViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        // Non-Throwable input throws ClassCastException; the view model is bound at construction.
        RecordViewModel.onLoadError(viewModel, (Throwable) obj);
    }
}
