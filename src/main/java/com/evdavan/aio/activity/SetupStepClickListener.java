/*
 * Click listener that keeps a reference to one SetupStepActivity for as long as the listener
 * lives.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Closes the activity given here, as its back button does.
 */
public final class SetupStepClickListener implements View.OnClickListener {
    public final SetupStepActivity activity;

    public SetupStepClickListener(SetupStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The activity is asked to finish first; the click is still reported to
        // SensorsDataAutoTrackHelper afterwards, because finish() does not end this method.
        this.activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
