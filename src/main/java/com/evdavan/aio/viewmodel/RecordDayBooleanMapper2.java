/*
 * Maps each Boolean through RecordDayViewModel.mapFlag for the view model given at construction,
 * and returns that method's value.
 */
package com.evdavan.aio.viewmodel;

public final class RecordDayBooleanMapper2 implements functions.ArgFunction {
    public final RecordDayViewModel viewModel;

    public RecordDayBooleanMapper2(RecordDayViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return RecordDayViewModel.mapFlag(viewModel, (Boolean) obj);
    }
}
