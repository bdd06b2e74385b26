package com.evdavan.aio.viewmodel;

public final class RecordIntegerConsumer implements callbacks.ValueConsumer {
    public final RecordViewModel viewModel;

    public RecordIntegerConsumer(RecordViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        // The Integer cast lets null through; a non-Integer throws ClassCastException.
        RecordViewModel.onIntegerResult(viewModel, (Integer) obj);
    }
}
