/*
 * Callback that, each time it is invoked, returns HeartRateMeasureActivity.updateProgress applied
 * to the activity it was built with.
 */
package com.evdavan.aio.activity;

public final class HeartRateSupplier implements e4.NoArgCallback {
    public final HeartRateMeasureActivity activity;

    public HeartRateSupplier(HeartRateMeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return HeartRateMeasureActivity.updateProgress(activity);
    }
}
