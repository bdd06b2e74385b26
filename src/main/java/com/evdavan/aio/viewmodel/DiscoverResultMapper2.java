/*
 * Maps each Result through DiscoverViewModel.mapResult for the view model given at construction;
 * the input must be a Result or the cast throws ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

public final class DiscoverResultMapper2 implements functions.ArgFunction {
    public final DiscoverViewModel viewModel;

    public DiscoverResultMapper2(DiscoverViewModel discoverViewModel) {
        this.viewModel = discoverViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return DiscoverViewModel.mapResult(viewModel, (Result) obj);
    }
}
