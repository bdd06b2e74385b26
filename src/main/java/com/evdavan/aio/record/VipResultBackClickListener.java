/*
 * Click listener that forwards the clicked view and the stored VipResultActivity to
 * VipResultActivity.onBackClick.
 */
package com.evdavan.aio.record;

import android.view.View;

public final class VipResultBackClickListener implements View.OnClickListener {
    public final VipResultActivity activity;

    public VipResultBackClickListener(VipResultActivity vipResultActivity) {
        this.activity = vipResultActivity;
    }

    @Override
    public final void onClick(View view) {
        VipResultActivity.onBackClick(this.activity, view);
    }
}
