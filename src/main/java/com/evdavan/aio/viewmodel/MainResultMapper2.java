/*
 * Maps each input, cast to Result, through MainViewModel.mapResult with the view model fixed at
 * construction, and returns its value unchanged.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

public final class MainResultMapper2 implements functions.ArgFunction {
    public final MainViewModel viewModel;

    public MainResultMapper2(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return MainViewModel.mapResult(viewModel, (Result) obj);
    }
}
