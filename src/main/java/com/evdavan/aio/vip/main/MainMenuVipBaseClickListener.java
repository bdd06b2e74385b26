/*
 * Forwards each click to the static MainMenuVipBaseActivity.onCloseClick, passing the activity
 * captured at construction and the clicked view.
 */
package com.evdavan.aio.vip.main;

import android.view.View;

public final class MainMenuVipBaseClickListener implements View.OnClickListener {
    public final MainMenuVipBaseActivity activity;

    public MainMenuVipBaseClickListener(MainMenuVipBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainMenuVipBaseActivity.onCloseClick(activity, view);
    }
}
