/*
 * Casts its input to Throwable, runs it through DiscoverViewModel.mapError with the bound view
 * model and returns mapError's result unchanged; non-Throwable input fails the cast.
 */
package com.evdavan.aio.viewmodel;

import callbacks.ArgFunction;

public final class DiscoverErrorMapper implements ArgFunction {
    public final DiscoverViewModel viewModel;

    public DiscoverErrorMapper(DiscoverViewModel discoverViewModel) {
        this.viewModel = discoverViewModel;
    }

    @Override // callbacks.ArgFunction
    public final Object invoke(Object obj) {
        return DiscoverViewModel.mapError(this.viewModel, (Throwable) obj);
    }
}
