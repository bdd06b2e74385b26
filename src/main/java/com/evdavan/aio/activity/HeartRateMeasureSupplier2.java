/*
 * Kotlin no-argument function that, on each invoke, returns the result of
 * HeartRateMeasureActivity.provideValue for the activity captured at construction.
 */
package com.evdavan.aio.activity;

import kotlin.jvm.functions.Function0;

public final class HeartRateMeasureSupplier2 implements Function0 {
    public final HeartRateMeasureActivity activity;

    public HeartRateMeasureSupplier2(HeartRateMeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return HeartRateMeasureActivity.provideValue(this.activity);
    }
}
