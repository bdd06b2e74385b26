package com.evdavan.aio.viewmodel;

public final class SplashSupplier implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        // Holds no state and does nothing, as checkUpgradeTokenThen's own default clockRecord
        // lambda ({}) does: each call returns Unit.
        return kotlin.Unit.INSTANCE;
    }
}
