package com.evdavan.aio.viewmodel;

import callbacks.ArgFunction;

public final class SplashFlagMapper implements ArgFunction {
    public final SplashViewModel viewModel;

    public SplashFlagMapper(SplashViewModel splashViewModel) {
        this.viewModel = splashViewModel;
    }

    @Override // callbacks.ArgFunction
    public final Object invoke(Object obj) {
        // Non-Boolean input fails the cast; the view model is fixed at construction.
        return SplashViewModel.mapFlag(this.viewModel, (Boolean) obj);
    }
}
