package com.evdavan.aio.activity;

import com.evdavan.view.widget.CirclePicker;

public final class StayUpSleepInSecondValueListener implements kotlin.jvm.functions.Function4 {
    public final StayUpSleepInActivity activity;
    public final CirclePicker picker;

    public StayUpSleepInSecondValueListener(StayUpSleepInActivity activity, CirclePicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public final Object invoke(Object hour, Object minute, Object second, Object changed) {
        return StayUpSleepInActivity.onStartTimeChanged(activity, picker, (Integer) hour, (Integer) minute, (Integer) second, (Boolean) changed);
    }
}
