/*
 * Maps a Throwable through MainViewModel.mapError for the stored view model; input of another type
 * fails with ClassCastException before the call.
 */
package com.evdavan.aio.viewmodel;

public final class MainThrowableMapper implements functions.ArgFunction {
    public final MainViewModel viewModel;

    public MainThrowableMapper(MainViewModel mainViewModel) {
        this.viewModel = mainViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return MainViewModel.mapError(viewModel, (Throwable) obj);
    }
}
