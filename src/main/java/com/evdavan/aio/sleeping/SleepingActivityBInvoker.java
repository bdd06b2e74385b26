package com.evdavan.aio.sleeping;

/**
 * No-argument callback that returns whatever SleepingActivity.postStopSleepEvent returns.
 */
public final class SleepingActivityBInvoker implements functions.NoArgCallback {
    @Override
    public final Object invoke() {
        return SleepingActivity.postStopSleepEvent();
    }
}
