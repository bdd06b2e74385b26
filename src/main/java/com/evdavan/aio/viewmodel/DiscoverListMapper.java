/*
 * Maps each input, cast to Result, through DiscoverViewModel.mapListResult with the view model
 * bound at construction, and returns that method's value unchanged.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

public final class DiscoverListMapper implements functions.ArgFunction {
    public final DiscoverViewModel viewModel;

    public DiscoverListMapper(DiscoverViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return DiscoverViewModel.mapListResult(viewModel, (Result) obj);
    }
}
