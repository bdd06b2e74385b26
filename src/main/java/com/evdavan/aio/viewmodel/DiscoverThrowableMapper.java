/*
 * Maps a Throwable through DiscoverViewModel.mapError for the view model fixed at construction and
 * returns that call's result as this function's result.
 */
package com.evdavan.aio.viewmodel;

public final class DiscoverThrowableMapper implements functions.ArgFunction {
    public final DiscoverViewModel viewModel;

    public DiscoverThrowableMapper(DiscoverViewModel discoverViewModel) {
        this.viewModel = discoverViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return DiscoverViewModel.mapError(viewModel, (Throwable) obj);
    }
}
