/*
 * Routes each click, with the clicked view, to AlarmSettingActivity.onSaveClick for the activity
 * captured when the listener was created.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class AlarmSettingSaveClickListener implements View.OnClickListener {
    public final AlarmSettingActivity activity;

    public AlarmSettingSaveClickListener(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlarmSettingActivity.onSaveClick(this.activity, view);
    }
}
