package com.evdavan.aio.vip.main_dialog;

import android.view.View;

/**
 * Forwards each click to MainCancelPayActivity.onCloseClick with the captured activity and the
 * clicked view.
 */
public final class MainCancelPayFirstClickListener implements View.OnClickListener {
    public final MainCancelPayActivity activity;

    public MainCancelPayFirstClickListener(MainCancelPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainCancelPayActivity.onCloseClick(activity, view);
    }
}
