package com.evdavan.aio.viewmodel;

import callbacks.ArgFunction;

public final class SplashErrorHandler implements ArgFunction {
    public final SplashViewModel viewModel;

    public SplashErrorHandler(SplashViewModel splashViewModel) {
        this.viewModel = splashViewModel;
    }

    @Override // callbacks.ArgFunction
    public final Object invoke(Object obj) {
        // Routes to handleError, unlike SplashErrorMapper, which calls mapError; input must be a
        // Throwable.
        return SplashViewModel.handleError(this.viewModel, (Throwable) obj);
    }
}
