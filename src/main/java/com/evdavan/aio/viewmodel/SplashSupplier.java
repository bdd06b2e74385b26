package com.evdavan.aio.viewmodel;

public final class SplashSupplier implements functions.NoArgCallback {
    @Override
    public final Object invoke() {
        // Holds no state; each call returns whatever onReplay returns at that moment.
        return SplashViewModel.onReplay();
    }
}
