/*
 * Kotlin four-argument function that casts its arguments to three Integers and a Boolean, in that
 * order, and returns StayUpSleepInSettingActivity.onPickerChanged called with the captured
 * activity and picker first.
 */
package com.evdavan.aio.activity;

import com.evdavan.view.widget.CirclePicker;

import kotlin.jvm.functions.Function4;

public final class StayUpSleepInSettingPickerFunction implements Function4 {
    public final StayUpSleepInSettingActivity activity;
    public final CirclePicker picker;

    public StayUpSleepInSettingPickerFunction(StayUpSleepInSettingActivity activity, CirclePicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        return StayUpSleepInSettingActivity.onPickerChanged(this.activity, this.picker, (Integer) p1, (Integer) p2, (Integer) p3, (Boolean) p4);
    }
}
