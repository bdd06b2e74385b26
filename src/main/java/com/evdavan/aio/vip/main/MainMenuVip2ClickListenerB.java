/*
 * Forwards each click to the static MainMenuVip2Activity.onPrivacyClick with the activity captured
 * at construction and the clicked view.
 */
package com.evdavan.aio.vip.main;

import android.view.View;

public final class MainMenuVip2ClickListenerB implements View.OnClickListener {
    public final MainMenuVip2Activity activity;

    public MainMenuVip2ClickListenerB(MainMenuVip2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainMenuVip2Activity.onPrivacyClick(activity, view);
    }
}
