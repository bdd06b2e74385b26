/*
 * Click listener holding a SleepRitualRunActivity; each click passes the activity and the view to
 * onBackButtonClicked.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class SleepRitualRunClickListener2 implements View.OnClickListener {
    public final SleepRitualRunActivity activity;

    public SleepRitualRunClickListener2(SleepRitualRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SleepRitualRunActivity.onBackButtonClicked(activity, view);
    }
}
