/*
 * Routes each click, with the clicked view, to SleepRitualActivity.onReplyClick for the activity
 * captured at construction.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class SleepRitualReplyClickListener implements View.OnClickListener {
    public final SleepRitualActivity activity;

    public SleepRitualReplyClickListener(SleepRitualActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SleepRitualActivity.onReplyClick(this.activity, view);
    }
}
