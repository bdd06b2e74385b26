/*
 * Each click calls StayUpSleepInActivity.Companion.onEndTimeClick, passing the bound activity, the
 * CirclePicker fixed at construction and the clicked view, so the picker cannot change after the
 * listener is built.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.evdavan.view.widget.CirclePicker;

public final class StayUpSleepInCancelClickListener implements View.OnClickListener {
    public final StayUpSleepInActivity activity;
    public final CirclePicker picker;

    public StayUpSleepInCancelClickListener(StayUpSleepInActivity activity, CirclePicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        StayUpSleepInActivity.Companion.onEndTimeClick(activity, picker, view);
    }
}
