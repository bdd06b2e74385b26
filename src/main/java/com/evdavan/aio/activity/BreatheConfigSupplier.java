/*
 * Each invoke returns whatever BreatheActivity.provideConfig gives for the activity captured at
 * construction; nothing is cached between calls.
 */
package com.evdavan.aio.activity;

public final class BreatheConfigSupplier implements functions.NoArgCallback{
    public final BreatheActivity activity;

    public BreatheConfigSupplier(BreatheActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return BreatheActivity.provideConfig(this.activity);
    }

}
