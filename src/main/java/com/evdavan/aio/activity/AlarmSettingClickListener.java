/*
 * Click handler that passes each clicked view, together with the bound AlarmSettingActivity, to
 * that activity's static dispatchPreviewClick method, and keeps no other state.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class AlarmSettingClickListener implements View.OnClickListener {
    public final AlarmSettingActivity activity;

    public AlarmSettingClickListener(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlarmSettingActivity.dispatchPreviewClick(activity, view);
    }
}
