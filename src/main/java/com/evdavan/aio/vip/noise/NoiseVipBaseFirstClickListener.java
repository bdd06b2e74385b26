/*
 * Routes every click to the static NoiseVipBaseActivity.onCloseClick, passing the activity
 * captured at construction together with the clicked view.
 */
package com.evdavan.aio.vip.noise;

import android.view.View;

public final class NoiseVipBaseFirstClickListener implements View.OnClickListener {
    public final NoiseVipBaseActivity activity;

    public NoiseVipBaseFirstClickListener(NoiseVipBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NoiseVipBaseActivity.onCloseClick(activity, view);
    }
}
