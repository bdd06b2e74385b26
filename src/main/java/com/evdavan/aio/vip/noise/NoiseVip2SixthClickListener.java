/*
 * Routes every click to the static NoiseVip2Activity.onPayPrivacyClick, passing the activity
 * captured at construction along with the clicked view.
 */
package com.evdavan.aio.vip.noise;

import android.view.View;

public final class NoiseVip2SixthClickListener implements View.OnClickListener {
    public final NoiseVip2Activity activity;

    public NoiseVip2SixthClickListener(NoiseVip2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NoiseVip2Activity.onPayPrivacyClick(activity, view);
    }
}
