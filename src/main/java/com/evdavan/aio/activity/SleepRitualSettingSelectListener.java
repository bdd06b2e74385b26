/*
 * String-taking function that holds a SleepRitualSettingActivity and its
 * SleepRitualSettingAdapter. Each invoke casts the input to String, passes it with both captured
 * objects to forwardCustomAdd and returns that result.
 */
package com.evdavan.aio.activity;

import com.evdavan.aio.adapter.SleepRitualSettingAdapter;

import functions.ArgFunction;

public final class SleepRitualSettingSelectListener implements ArgFunction {
    public final SleepRitualSettingActivity activity;

    public final SleepRitualSettingAdapter adapter;

    public SleepRitualSettingSelectListener(
            SleepRitualSettingActivity activity,
            SleepRitualSettingAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final Object invoke(Object value) {
        return SleepRitualSettingActivity.forwardCustomAdd(activity, adapter, (String) value);
    }
}
