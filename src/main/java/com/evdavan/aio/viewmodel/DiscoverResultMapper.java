/*
 * Casts its input to Result and returns whatever DiscoverViewModel.mapResult yields for it and the
 * view model bound at construction; input of another type throws ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

import callbacks.ArgFunction;

public final class DiscoverResultMapper implements ArgFunction {
    public final DiscoverViewModel viewModel;

    public DiscoverResultMapper(DiscoverViewModel discoverViewModel) {
        this.viewModel = discoverViewModel;
    }

    @Override // callbacks.ArgFunction
    public final Object invoke(Object obj) {
        return DiscoverViewModel.mapResult(this.viewModel, (Result) obj);
    }
}
