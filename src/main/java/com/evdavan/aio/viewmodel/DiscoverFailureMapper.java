/*
 * Casts its input to Throwable, runs it through DiscoverViewModel.mapFailure with the bound view
 * model and returns that result unchanged; non-Throwable input fails the cast.
 */
package com.evdavan.aio.viewmodel;

import callbacks.ArgFunction;

public final class DiscoverFailureMapper implements ArgFunction {
    public final DiscoverViewModel viewModel;

    public DiscoverFailureMapper(DiscoverViewModel discoverViewModel) {
        this.viewModel = discoverViewModel;
    }

    @Override // callbacks.ArgFunction
    public final Object invoke(Object obj) {
        return DiscoverViewModel.mapFailure(this.viewModel, (Throwable) obj);
    }
}
