/*
 * Forwards each click to the static HappyVipActivity.onPayPrivacyClick with the activity captured
 * at construction and the clicked view.
 */
package com.evdavan.aio.vip.temp;

import android.view.View;

public final class HappyVipPrimaryClick implements View.OnClickListener {
    public final HappyVipActivity activity;

    public HappyVipPrimaryClick(HappyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HappyVipActivity.onPayPrivacyClick(activity, view);
    }
}
