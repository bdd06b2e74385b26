/*
 * Routes each click, with the clicked view, to StayUpSleepInSettingActivity.onCancelClick for the
 * activity captured at construction.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class StayUpSleepInSettingCancelClickListener implements View.OnClickListener {
    public final StayUpSleepInSettingActivity activity;

    public StayUpSleepInSettingCancelClickListener(StayUpSleepInSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StayUpSleepInSettingActivity.onCancelClick(this.activity, view);
    }
}
