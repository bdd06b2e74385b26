/*
 * Acts as an ArgFunction whose result is whatever DiscoverViewModel.mapListError returns for the
 * stored view model and the input cast to Throwable.
 */
package com.evdavan.aio.viewmodel;

public final class DiscoverErrorMapper2 implements functions.ArgFunction {
    public final DiscoverViewModel viewModel;

    public DiscoverErrorMapper2(DiscoverViewModel discoverViewModel) {
        this.viewModel = discoverViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return DiscoverViewModel.mapListError(viewModel, (Throwable) obj);
    }
}
