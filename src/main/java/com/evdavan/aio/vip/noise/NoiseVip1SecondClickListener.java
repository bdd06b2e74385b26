/*
 * Routes every click to the static NoiseVip1Activity.onMonthClick, passing the activity captured
 * at construction along with the clicked view.
 */
package com.evdavan.aio.vip.noise;

import android.view.View;

public final class NoiseVip1SecondClickListener implements View.OnClickListener {
    public final NoiseVip1Activity activity;

    public NoiseVip1SecondClickListener(NoiseVip1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NoiseVip1Activity.onMonthClick(activity, view);
    }
}
