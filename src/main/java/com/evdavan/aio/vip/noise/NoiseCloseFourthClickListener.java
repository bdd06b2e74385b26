/*
 * Routes every click to the static NoiseClosePayActivity.onPrivacyClick, passing the activity
 * captured at construction together with the clicked view.
 */
package com.evdavan.aio.vip.noise;

import android.view.View;

public final class NoiseCloseFourthClickListener implements View.OnClickListener {
    public final NoiseClosePayActivity activity;

    public NoiseCloseFourthClickListener(NoiseClosePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NoiseClosePayActivity.onPrivacyClick(activity, view);
    }
}
