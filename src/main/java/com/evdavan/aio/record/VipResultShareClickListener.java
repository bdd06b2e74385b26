/*
 * Click listener that forwards the clicked view and the stored VipResultActivity to
 * VipResultActivity.onShareClick.
 */
package com.evdavan.aio.record;

import android.view.View;

public final class VipResultShareClickListener implements View.OnClickListener {
    public final VipResultActivity activity;

    public VipResultShareClickListener(VipResultActivity vipResultActivity) {
        this.activity = vipResultActivity;
    }

    @Override
    public final void onClick(View view) {
        VipResultActivity.onShareClick(this.activity, view);
    }
}
