/*
 * Forwards each click to the static MainMenuVip4Activity.openMorePrivacySecondary, passing the
 * activity captured at construction and the clicked view.
 */
package com.evdavan.aio.vip.main;

import android.view.View;

public final class MainMenuVip4ClickListener implements View.OnClickListener {
    public final MainMenuVip4Activity activity;

    public MainMenuVip4ClickListener(MainMenuVip4Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainMenuVip4Activity.openMorePrivacySecondary(activity, view);
    }
}
