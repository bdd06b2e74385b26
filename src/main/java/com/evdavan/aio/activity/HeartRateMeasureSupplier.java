/*
 * No-argument callback that returns the result of HeartRateMeasureActivity.onFinishClicked for the
 * activity bound at construction.
 */
package com.evdavan.aio.activity;

public final class HeartRateMeasureSupplier implements e4.NoArgCallback {
    public final HeartRateMeasureActivity activity;

    public HeartRateMeasureSupplier(HeartRateMeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return HeartRateMeasureActivity.onFinishClicked(activity);
    }
}
