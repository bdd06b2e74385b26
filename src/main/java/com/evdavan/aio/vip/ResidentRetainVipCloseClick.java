/*
 * Click listener that holds only the ResidentRetainVipActivity and passes it with the clicked view
 * to the static ResidentRetainVipActivity.onCloseClick, mirroring ResidentRetainVipBuyClick.
 */
package com.evdavan.aio.vip;

import android.view.View;

public final class ResidentRetainVipCloseClick implements View.OnClickListener {
    public final ResidentRetainVipActivity activity;
    public ResidentRetainVipCloseClick(ResidentRetainVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ResidentRetainVipActivity.onCloseClick(activity, view);
    }
}
