/*
 * Casts its input to Result and returns whatever DiscoverViewModel.mapPage yields for it and the
 * bound view model; input of another type throws ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

import callbacks.ArgFunction;

public final class DiscoverPageMapper implements ArgFunction {
    public final DiscoverViewModel viewModel;

    public DiscoverPageMapper(DiscoverViewModel discoverViewModel) {
        this.viewModel = discoverViewModel;
    }

    @Override // callbacks.ArgFunction
    public final Object invoke(Object obj) {
        return DiscoverViewModel.mapPage(this.viewModel, (Result) obj);
    }
}
