/*
 * Click listener that holds only the ResidentRetainVipActivity and passes it with the clicked view
 * to the static ResidentRetainVipActivity.onBuyClick.
 */
package com.evdavan.aio.vip;

import android.view.View;

public final class ResidentRetainVipBuyClick implements View.OnClickListener {
    public final ResidentRetainVipActivity activity;
    public ResidentRetainVipBuyClick(ResidentRetainVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ResidentRetainVipActivity.onBuyClick(activity, view);
    }
}
