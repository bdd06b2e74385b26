/*
 * Routes each click, with the clicked view, to SleepRitualActivity.onStartClick for the activity
 * captured at construction.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class SleepRitualStartClickListener implements View.OnClickListener {
    public final SleepRitualActivity activity;

    public SleepRitualStartClickListener(SleepRitualActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SleepRitualActivity.onStartClick(this.activity, view);
    }
}
