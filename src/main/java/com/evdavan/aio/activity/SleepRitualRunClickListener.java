/*
 * Click listener that hands its SleepRitualRunActivity and the clicked view to
 * SleepRitualRunActivity.onCloseClicked, holding no other state.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class SleepRitualRunClickListener implements View.OnClickListener {
    public final SleepRitualRunActivity activity;

    public SleepRitualRunClickListener(SleepRitualRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SleepRitualRunActivity.onCloseClicked(activity, view);
    }
}
