/*
 * Hands each click to RetainOldPayCloseVipActivity.handleCloseClick, passing the activity stored
 * at construction and the view that was clicked.
 */
package com.evdavan.aio.vip.again_vip_dialog;

import android.view.View;

public final class RetainOldPayCloseVipClickListenerA implements View.OnClickListener {
    public final RetainOldPayCloseVipActivity activity;

    public RetainOldPayCloseVipClickListenerA(RetainOldPayCloseVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RetainOldPayCloseVipActivity.handleCloseClick(activity, view);
    }
}
