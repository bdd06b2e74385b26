/*
 * No-argument callback whose invoke() returns SleepDiary2Activity.getViewModel for the activity
 * captured at construction.
 */
package com.evdavan.aio.activity;

import functions.NoArgCallback;

public final class SleepDiary2Supplier implements NoArgCallback {
    public final SleepDiary2Activity activity;

    public SleepDiary2Supplier(SleepDiary2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return SleepDiary2Activity.getViewModel(activity);
    }
}
