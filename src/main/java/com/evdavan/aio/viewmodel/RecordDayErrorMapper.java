/*
 * Casts its input to Throwable and returns what RecordDayViewModel.mapError yields for it and the
 * bound view model; non-Throwable input fails the cast.
 */
package com.evdavan.aio.viewmodel;

import callbacks.ArgFunction;

public final class RecordDayErrorMapper implements ArgFunction {
    public final RecordDayViewModel viewModel;

    public RecordDayErrorMapper(RecordDayViewModel recordDayViewModel) {
        this.viewModel = recordDayViewModel;
    }

    @Override // callbacks.ArgFunction
    public final Object invoke(Object obj) {
        return RecordDayViewModel.mapError(this.viewModel, (Throwable) obj);
    }
}
