/*
 * Click handler whose onClick hands the bound BreatheSettingActivity and the clicked view to the
 * static finishOnClick; it holds only that activity reference.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class BreatheSettingClickListener implements View.OnClickListener {
    public final BreatheSettingActivity activity;

    public BreatheSettingClickListener(BreatheSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BreatheSettingActivity.finishOnClick(activity, view);
    }
}
