/*
 * Routes every click to the static MainClosePayActivity.onCloseClick, passing the activity
 * captured at construction together with the clicked view.
 */
package com.evdavan.aio.vip.main_dialog;

import android.view.View;

public final class MainClosePayFirstClickListener implements View.OnClickListener {
    public final MainClosePayActivity activity;

    public MainClosePayFirstClickListener(MainClosePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainClosePayActivity.onCloseClick(activity, view);
    }
}
