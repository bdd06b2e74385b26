/*
 * Each click calls StayUpSleepInActivity.Companion.onStartTimeClick with the bound activity, the
 * CirclePicker captured at construction and the view, so every click uses that same picker.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.evdavan.view.widget.CirclePicker;

public final class StayUpSleepInConfirmClickListener implements View.OnClickListener {
    public final StayUpSleepInActivity activity;
    public final CirclePicker picker;

    public StayUpSleepInConfirmClickListener(StayUpSleepInActivity activity, CirclePicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        StayUpSleepInActivity.Companion.onStartTimeClick(activity, picker, view);
    }
}
