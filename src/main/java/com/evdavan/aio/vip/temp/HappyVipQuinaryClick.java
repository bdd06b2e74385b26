/*
 * Forwards each click to the static HappyVipActivity.onRestoreClick with the activity captured at
 * construction and the clicked view.
 */
package com.evdavan.aio.vip.temp;

import android.view.View;

public final class HappyVipQuinaryClick implements View.OnClickListener {
    public final HappyVipActivity activity;

    public HappyVipQuinaryClick(HappyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HappyVipActivity.onRestoreClick(activity, view);
    }
}
