package com.evdavan.aio.vip.pay2;

import android.view.View;

/**
 * Forwards clicks to the captured activity's onCloseClick (its close button).
 */
public final class Pay2VipBaseFirstClick implements View.OnClickListener {
    public final Pay2VipBaseActivity activity;

    public Pay2VipBaseFirstClick(Pay2VipBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onCloseClick(view);
    }
}
