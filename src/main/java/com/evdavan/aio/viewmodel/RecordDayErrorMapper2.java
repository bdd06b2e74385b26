/*
 * Maps a Throwable through RecordDayViewModel.mapError with the view model bound at construction,
 * and returns its result; other input types throw ClassCastException.
 */
package com.evdavan.aio.viewmodel;

public final class RecordDayErrorMapper2 implements functions.ArgFunction {
    public final RecordDayViewModel viewModel;

    public RecordDayErrorMapper2(RecordDayViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return RecordDayViewModel.mapError(viewModel, (Throwable) obj);
    }
}
