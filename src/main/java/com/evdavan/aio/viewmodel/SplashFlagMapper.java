package com.evdavan.aio.viewmodel;

public final class SplashFlagMapper implements kotlin.jvm.functions.Function1 {
    public final SplashViewModel viewModel;

    public SplashFlagMapper(SplashViewModel splashViewModel) {
        this.viewModel = splashViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // As getUpgradeResult's own success consumer does: the Boolean result is posted to the
        // view model's upgradeResult.
        this.viewModel.getUpgradeResult().postValue((Boolean) obj);
        return kotlin.Unit.INSTANCE;
    }
}
