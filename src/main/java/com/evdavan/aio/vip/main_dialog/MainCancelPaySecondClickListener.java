package com.evdavan.aio.vip.main_dialog;

import android.view.View;

/**
 * Forwards each click to the captured activity's startPurchase (its buy button) with the
 * clicked view.
 */
public final class MainCancelPaySecondClickListener implements View.OnClickListener {
    public final MainCancelPayActivity activity;

    public MainCancelPaySecondClickListener(MainCancelPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startPurchase(view);
    }
}
