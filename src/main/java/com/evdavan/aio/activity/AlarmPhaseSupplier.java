package com.evdavan.aio.activity;

/**
 * Captures nothing, and each invoke calls the static provideData again.
 */
public final class AlarmPhaseSupplier implements functions.NoArgCallback{
    @Override
    public final Object invoke() {
        return AlarmPhaseActivity.provideData();
    }

}
