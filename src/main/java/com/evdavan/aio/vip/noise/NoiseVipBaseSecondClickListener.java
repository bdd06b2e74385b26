/*
 * Routes every click to the static NoiseVipBaseActivity.onRestoreClick, passing the activity
 * captured at construction together with the clicked view.
 */
package com.evdavan.aio.vip.noise;

import android.view.View;

public final class NoiseVipBaseSecondClickListener implements View.OnClickListener {
    public final NoiseVipBaseActivity activity;

    public NoiseVipBaseSecondClickListener(NoiseVipBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NoiseVipBaseActivity.onRestoreClick(activity, view);
    }
}
