/*
 * Routes each click to StayUpSleepInSettingActivity.onTimeClick with the activity and CirclePicker
 * captured at construction, so one listener stays bound to one picker.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.evdavan.view.widget.CirclePicker;

public final class StayUpSleepInSettingTimeClickListener implements View.OnClickListener {
    public final StayUpSleepInSettingActivity activity;
    public final CirclePicker picker;

    public StayUpSleepInSettingTimeClickListener(StayUpSleepInSettingActivity activity, CirclePicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        StayUpSleepInSettingActivity.onTimeClick(this.activity, this.picker, view);
    }
}
