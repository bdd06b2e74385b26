/*
 * One-argument function that casts its input to a raw List and forwards it, with the captured
 * HeartRateDataActivity, to onHeartRatesChanged, returning that result.
 */
package com.evdavan.aio.activity;

import java.util.List;

import functions.ArgFunction;

public final class HeartRateDataConsumer implements ArgFunction {
    public final HeartRateDataActivity activity;

    public HeartRateDataConsumer(HeartRateDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        return HeartRateDataActivity.onHeartRatesChanged(activity, (List) value);
    }
}
