/*
 * Kotlin Function4 that receives the hour, minute, AM/PM index and 12-hour flag and forwards them,
 * with the bound activity and CirclePicker, to Companion.onStartTimeChanged.
 */
package com.evdavan.aio.activity;

import com.evdavan.view.widget.CirclePicker;

public final class StayUpSleepInSecondValueListener implements kotlin.jvm.functions.Function4<Integer, Integer, Integer, Boolean, kotlin.Unit> {
    public final StayUpSleepInActivity activity;
    public final CirclePicker picker;

    public StayUpSleepInSecondValueListener(StayUpSleepInActivity activity, CirclePicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public final kotlin.Unit invoke(Integer hour, Integer minute, Integer amPmIndex, Boolean is12Hour) {
        StayUpSleepInActivity.Companion.onStartTimeChanged(activity, picker, hour, minute, amPmIndex, is12Hour);
        // Kotlin's Unit return type still needs a value, and Unit.INSTANCE is its single instance.
        return kotlin.Unit.INSTANCE;
    }
}
