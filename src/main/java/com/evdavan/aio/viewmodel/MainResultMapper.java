/*
 * Casts its input to Result and returns what MainViewModel.mapResult yields for it and the view
 * model bound at construction; any other input type throws ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

import callbacks.ArgFunction;

public final class MainResultMapper implements ArgFunction {
    public final MainViewModel viewModel;

    public MainResultMapper(MainViewModel mainViewModel) {
        this.viewModel = mainViewModel;
    }

    @Override // callbacks.ArgFunction
    public final Object invoke(Object obj) {
        return MainViewModel.mapResult(this.viewModel, (Result) obj);
    }
}
