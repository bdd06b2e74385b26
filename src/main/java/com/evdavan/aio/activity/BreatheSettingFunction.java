/*
 * Casts the argument to Integer and returns the result of
 * BreatheSettingActivity.handleIntegerSelected; null passes the cast, and any other type throws
 * ClassCastException.
 */
package com.evdavan.aio.activity;

public final class BreatheSettingFunction implements functions.ArgFunction {
    public final BreatheSettingActivity activity;

    public BreatheSettingFunction(BreatheSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        return BreatheSettingActivity.handleIntegerSelected(this.activity, (Integer) obj);
    }

}
