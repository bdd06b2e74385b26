/*
 * Each invoke calls BreatheActivity.provideData for the stored activity and returns its result
 * unchanged; no value is cached here.
 */
package com.evdavan.aio.activity;

public final class BreatheDataSupplier implements functions.NoArgCallback{
    public final BreatheActivity activity;

    public BreatheDataSupplier(BreatheActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return BreatheActivity.provideData(this.activity);
    }

}
