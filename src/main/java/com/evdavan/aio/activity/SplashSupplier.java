package com.evdavan.aio.activity;

/**
 * Captures nothing and calls the static provideData on every invoke.
 */
public final class SplashSupplier implements functions.NoArgCallback{
    @Override
    public final Object invoke() {
        return SplashActivity.provideData();
    }

}
