/*
 * Routes each click to AlarmSettingActivity.onHelpClick, passing the activity captured at
 * construction along with the clicked view.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class AlarmSettingHelpClickListener implements View.OnClickListener {
    public final AlarmSettingActivity activity;

    public AlarmSettingHelpClickListener(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlarmSettingActivity.onHelpClick(this.activity, view);
    }
}
