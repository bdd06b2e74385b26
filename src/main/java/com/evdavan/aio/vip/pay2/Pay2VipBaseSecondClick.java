package com.evdavan.aio.vip.pay2;

import android.view.View;

/**
 * Forwards clicks to the captured activity's onPurchaseClick (its restore button).
 */
public final class Pay2VipBaseSecondClick implements View.OnClickListener {
    public final Pay2VipBaseActivity activity;

    public Pay2VipBaseSecondClick(Pay2VipBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onPurchaseClick(view);
    }
}
