/*
 * No-argument callback that returns SleepRitualRunActivity.finishAndReturnUnit for its bound
 * activity, so that one method both acts and supplies the result.
 */
package com.evdavan.aio.activity;

import callback.NoArgCallback;

public final class SleepRitualRunSupplier implements NoArgCallback {
    public final SleepRitualRunActivity activity;

    public SleepRitualRunSupplier(SleepRitualRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return SleepRitualRunActivity.finishAndReturnUnit(activity);
    }
}
