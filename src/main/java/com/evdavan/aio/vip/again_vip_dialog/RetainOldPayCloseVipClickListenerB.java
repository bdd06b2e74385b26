/*
 * Hands each click to RetainOldPayCloseVipActivity.handleBuyClick, passing the activity stored at
 * construction and the view that was clicked.
 */
package com.evdavan.aio.vip.again_vip_dialog;

import android.view.View;

public final class RetainOldPayCloseVipClickListenerB implements View.OnClickListener {
    public final RetainOldPayCloseVipActivity activity;

    public RetainOldPayCloseVipClickListenerB(RetainOldPayCloseVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RetainOldPayCloseVipActivity.handleBuyClick(activity, view);
    }
}
