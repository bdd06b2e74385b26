/*
 * Routes every click to the static NoiseClosePayActivity.onCloseClick, passing the activity
 * captured at construction together with the clicked view.
 */
package com.evdavan.aio.vip.noise;

import android.view.View;

public final class NoiseCloseFirstClickListener implements View.OnClickListener {
    public final NoiseClosePayActivity activity;

    public NoiseCloseFirstClickListener(NoiseClosePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NoiseClosePayActivity.onCloseClick(activity, view);
    }
}
