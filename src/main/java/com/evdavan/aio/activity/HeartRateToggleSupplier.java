/*
 * One-argument callback that casts its value to Boolean, passes it with the bound activity to
 * measureStateChanged and returns that result; input that is not a Boolean throws
 * ClassCastException.
 */
package com.evdavan.aio.activity;

public final class HeartRateToggleSupplier implements e4.ArgFunction {
    public final HeartRateMeasureActivity activity;

    public HeartRateToggleSupplier(HeartRateMeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        return HeartRateMeasureActivity.measureStateChanged(activity, (Boolean) value);
    }
}
