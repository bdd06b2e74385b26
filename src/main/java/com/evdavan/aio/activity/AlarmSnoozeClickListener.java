/*
 * Forwards every click on its view to AlarmSnoozeActivity.performConfirmClick, passing the
 * activity captured at construction along with the clicked view.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class AlarmSnoozeClickListener implements View.OnClickListener {
    public final AlarmSnoozeActivity activity;

    public AlarmSnoozeClickListener(AlarmSnoozeActivity alarmSnoozeActivity) {
        this.activity = alarmSnoozeActivity;
    }

    @Override
    public final void onClick(View view) {
        AlarmSnoozeActivity.performConfirmClick(this.activity, view);
    }
}
