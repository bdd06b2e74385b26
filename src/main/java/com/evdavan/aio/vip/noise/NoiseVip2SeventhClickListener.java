/*
 * Routes every click to the static NoiseVip2Activity.onMorePrivacyClick, passing the activity
 * captured at construction along with the clicked view.
 */
package com.evdavan.aio.vip.noise;

import android.view.View;

public final class NoiseVip2SeventhClickListener implements View.OnClickListener {
    public final NoiseVip2Activity activity;

    public NoiseVip2SeventhClickListener(NoiseVip2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NoiseVip2Activity.onMorePrivacyClick(activity, view);
    }
}
