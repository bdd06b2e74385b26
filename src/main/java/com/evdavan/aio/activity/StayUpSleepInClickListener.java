/*
 * Click handler that forwards to StayUpSleepInActivity.Companion.onSaveClick with the bound
 * activity and the clicked view.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class StayUpSleepInClickListener implements View.OnClickListener {
    public final StayUpSleepInActivity activity;

    public StayUpSleepInClickListener(StayUpSleepInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StayUpSleepInActivity.Companion.onSaveClick(activity, view);
    }
}
