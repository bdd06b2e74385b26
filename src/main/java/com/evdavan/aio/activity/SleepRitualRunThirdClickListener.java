/*
 * Click listener bound to a SleepRitualRunActivity; each click calls the static
 * onCompletedNextClicked with that activity and the clicked view.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class SleepRitualRunThirdClickListener implements View.OnClickListener {
    public final SleepRitualRunActivity activity;

    public SleepRitualRunThirdClickListener(SleepRitualRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SleepRitualRunActivity.onCompletedNextClicked(activity, view);
    }
}
