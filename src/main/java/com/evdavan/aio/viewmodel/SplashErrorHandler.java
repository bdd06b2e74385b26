package com.evdavan.aio.viewmodel;

public final class SplashErrorHandler implements kotlin.jvm.functions.Function1 {
    public final SplashViewModel viewModel;

    public SplashErrorHandler(SplashViewModel splashViewModel) {
        this.viewModel = splashViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // As getUpgradeResult's own error consumer does: the Throwable is not used, false is
        // posted to the view model's upgradeResult.
        this.viewModel.getUpgradeResult().postValue(false);
        return kotlin.Unit.INSTANCE;
    }
}
