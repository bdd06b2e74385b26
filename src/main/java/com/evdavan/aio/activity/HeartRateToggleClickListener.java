/*
 * Forwards each click to HeartRateDataActivity.handleToggleClick with the activity, the enabled
 * flag and both launchers stored at construction.
 */
package com.evdavan.aio.activity;

import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

public final class HeartRateToggleClickListener implements View.OnClickListener{
    public final HeartRateDataActivity activity;
    /**
     * Fixed when the listener is built, so a changed state only reaches handleToggleClick through
     * a newly set listener.
     */
    public final boolean enabled;
    public final ActivityResultLauncher firstLauncher;
    public final ActivityResultLauncher secondLauncher;

    public HeartRateToggleClickListener(HeartRateDataActivity activity, boolean enabled, ActivityResultLauncher firstLauncher,
            ActivityResultLauncher secondLauncher) {
        this.activity = activity;
        this.enabled = enabled;
        this.firstLauncher = firstLauncher;
        this.secondLauncher = secondLauncher;
    }

    @Override
    public final void onClick(View view) {
        HeartRateDataActivity.handleToggleClick(this.activity, this.enabled, this.firstLauncher, this.secondLauncher, view);
    }

}
