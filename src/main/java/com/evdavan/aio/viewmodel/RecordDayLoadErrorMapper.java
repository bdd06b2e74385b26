/*
 * Casts its argument to Throwable and returns RecordDayViewModel.postDeleteFailureWrapper for it
 * and the view model given at construction.
 */
package com.evdavan.aio.viewmodel;

public final class RecordDayLoadErrorMapper implements e4.l_2 {

    public final RecordDayViewModel viewModel;

    public RecordDayLoadErrorMapper(RecordDayViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return RecordDayViewModel.postDeleteFailureWrapper(this.viewModel, (Throwable) obj);
    }
}
