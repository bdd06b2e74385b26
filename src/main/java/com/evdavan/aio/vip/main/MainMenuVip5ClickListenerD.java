/*
 * Forwards each click to the static MainMenuVip5Activity.onMorePrivacyClicked, passing the
 * activity captured at construction and the clicked view.
 */
package com.evdavan.aio.vip.main;

import android.view.View;

public final class MainMenuVip5ClickListenerD implements View.OnClickListener {
    public final MainMenuVip5Activity activity;

    public MainMenuVip5ClickListenerD(MainMenuVip5Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainMenuVip5Activity.onMorePrivacyClicked(activity, view);
    }
}
