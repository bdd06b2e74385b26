/*
 * Forwards each click to the static HappyVipActivity.onCloseClick with the activity captured at
 * construction and the clicked view.
 */
package com.evdavan.aio.vip.temp;

import android.view.View;

public final class HappyVipQuaternaryClick implements View.OnClickListener {
    public final HappyVipActivity activity;

    public HappyVipQuaternaryClick(HappyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HappyVipActivity.onCloseClick(activity, view);
    }
}
