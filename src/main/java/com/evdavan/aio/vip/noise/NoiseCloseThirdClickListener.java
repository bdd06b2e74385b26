/*
 * Routes every click to the static NoiseClosePayActivity.onPayPrivacyClick, passing the activity
 * captured at construction together with the clicked view.
 */
package com.evdavan.aio.vip.noise;

import android.view.View;

public final class NoiseCloseThirdClickListener implements View.OnClickListener {
    public final NoiseClosePayActivity activity;

    public NoiseCloseThirdClickListener(NoiseClosePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NoiseClosePayActivity.onPayPrivacyClick(activity, view);
    }
}
