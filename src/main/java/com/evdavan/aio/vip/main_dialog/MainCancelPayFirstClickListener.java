package com.evdavan.aio.vip.main_dialog;

import android.view.View;

/**
 * Forwards each click to the captured activity's finishActivity (its close button) with the
 * clicked view.
 */
public final class MainCancelPayFirstClickListener implements View.OnClickListener {
    public final MainCancelPayActivity activity;

    public MainCancelPayFirstClickListener(MainCancelPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finishActivity(view);
    }
}
