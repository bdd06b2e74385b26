/*
 * Click handler that passes the bound SleepRitualActivity and the clicked view to its static
 * onBackClick.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class SleepRitualClickListener2 implements View.OnClickListener {
    public final SleepRitualActivity activity;

    public SleepRitualClickListener2(SleepRitualActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SleepRitualActivity.onBackClick(activity, view);
    }
}
