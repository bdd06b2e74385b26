/*
 * Routes every click to the static MainClosePayActivity.onBuyClick, passing the activity captured
 * at construction together with the clicked view.
 */
package com.evdavan.aio.vip.main_dialog;

import android.view.View;

public final class MainClosePaySecondClickListener implements View.OnClickListener {
    public final MainClosePayActivity activity;

    public MainClosePaySecondClickListener(MainClosePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainClosePayActivity.onBuyClick(activity, view);
    }
}
