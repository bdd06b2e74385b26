/*
 * Casts each incoming value to Boolean and passes it, along with the captured
 * InsightSleepActivity, to updateVipState, returning whatever that returns.
 */
package com.evdavan.aio.activity;

import functions.ArgFunction;

public final class InsightSleepToggleListener implements ArgFunction {
    public final InsightSleepActivity activity;

    public InsightSleepToggleListener(InsightSleepActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        return InsightSleepActivity.updateVipState(activity, (Boolean) value);
    }
}
