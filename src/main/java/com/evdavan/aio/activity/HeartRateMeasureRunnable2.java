/*
 * Runnable that, whenever it runs, calls HeartRateMeasureActivity.applyMeasurement with the
 * activity and callback captured at construction, so that call can be handed to anything accepting
 * a Runnable.
 */
package com.evdavan.aio.activity;

import net.vallavan.heartrateometer.f.a_2;

public final class HeartRateMeasureRunnable2 implements Runnable {
    public final a_2 callback;
    public final HeartRateMeasureActivity activity;

    public HeartRateMeasureRunnable2(HeartRateMeasureActivity activity, a_2 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        HeartRateMeasureActivity.applyMeasurement(activity, callback);
    }
}
