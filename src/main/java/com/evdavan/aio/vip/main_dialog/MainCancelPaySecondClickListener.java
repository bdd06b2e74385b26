package com.evdavan.aio.vip.main_dialog;

import android.view.View;

/**
 * Forwards each click to MainCancelPayActivity.onBuyClick with the captured activity and the
 * clicked view.
 */
public final class MainCancelPaySecondClickListener implements View.OnClickListener {
    public final MainCancelPayActivity activity;

    public MainCancelPaySecondClickListener(MainCancelPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainCancelPayActivity.onBuyClick(activity, view);
    }
}
