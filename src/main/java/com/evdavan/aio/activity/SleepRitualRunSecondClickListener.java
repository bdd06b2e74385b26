/*
 * Keeps a SleepRitualRunActivity and forwards every click, with the view, to
 * SleepRitualRunActivity.onStartSleepClicked.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class SleepRitualRunSecondClickListener implements View.OnClickListener {
    public final SleepRitualRunActivity activity;

    public SleepRitualRunSecondClickListener(SleepRitualRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SleepRitualRunActivity.onStartSleepClicked(activity, view);
    }
}
