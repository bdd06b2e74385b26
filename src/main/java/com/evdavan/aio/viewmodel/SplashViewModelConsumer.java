/*
 * Adapts a ValueConsumer callback to SplashViewModel.acceptSuccessCallback, which receives the
 * captured mapper together with each value.
 */
package com.evdavan.aio.viewmodel;

import callback.ValueConsumer;
import function.ArgFunction;

public final class SplashViewModelConsumer implements ValueConsumer {
    public final ArgFunction splashMapper;

    public SplashViewModelConsumer(ArgFunction splashMapper) {
        this.splashMapper = splashMapper;
    }

    @Override
    public final void accept(Object value) {
        SplashViewModel.acceptSuccessCallback(splashMapper, value);
    }
}
