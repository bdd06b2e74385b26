package com.evdavan.aio.activity;

/**
 * enabled is fixed at creation. The measurement runs on whichever thread executes this runnable.
 */
public final class HeartRateMeasureRunnable implements Runnable {
    public final boolean enabled;
    public final HeartRateMeasureActivity activity;

    public HeartRateMeasureRunnable(boolean enabled, HeartRateMeasureActivity activity) {
        this.enabled = enabled;
        this.activity = activity;
    }

    @Override
    public final void run() {
        HeartRateMeasureActivity.runMeasure(this.enabled, this.activity);
    }
}
