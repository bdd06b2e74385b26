/*
 * Forwards each click to the static MainMenuVip2Activity.onPrivacy2Click with the activity
 * captured at construction and the clicked view.
 */
package com.evdavan.aio.vip.main;

import android.view.View;

public final class MainMenuVip2ClickListenerA implements View.OnClickListener {
    public final MainMenuVip2Activity activity;

    public MainMenuVip2ClickListenerA(MainMenuVip2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainMenuVip2Activity.onPrivacy2Click(activity, view);
    }
}
