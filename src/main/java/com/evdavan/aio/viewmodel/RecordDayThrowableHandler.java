/*
 * Passes each Throwable, with the view model bound at construction, to
 * RecordDayViewModel.handleError and returns whatever it yields.
 */
package com.evdavan.aio.viewmodel;

public final class RecordDayThrowableHandler implements functions.ArgFunction {
    public final RecordDayViewModel viewModel;

    public RecordDayThrowableHandler(RecordDayViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return RecordDayViewModel.handleError(viewModel, (Throwable) obj);
    }
}
