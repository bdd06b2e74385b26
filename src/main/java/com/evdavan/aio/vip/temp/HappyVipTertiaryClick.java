/*
 * Forwards each click to the static HappyVipActivity.onBuyClick with the activity captured at
 * construction and the clicked view.
 */
package com.evdavan.aio.vip.temp;

import android.view.View;

public final class HappyVipTertiaryClick implements View.OnClickListener {
    public final HappyVipActivity activity;

    public HappyVipTertiaryClick(HappyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HappyVipActivity.onBuyClick(activity, view);
    }
}
