/*
 * Forwards each click to the static HappyVipActivity.onMorePrivacyClick with the activity captured
 * at construction and the clicked view.
 */
package com.evdavan.aio.vip.temp;

import android.view.View;

public final class HappyVipSecondaryClick implements View.OnClickListener {
    public final HappyVipActivity activity;

    public HappyVipSecondaryClick(HappyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HappyVipActivity.onMorePrivacyClick(activity, view);
    }
}
