/*
 * Forwards each click to the static MainMenuVip5Activity.onPayPolicyClick with the activity
 * captured at construction and the clicked view.
 */
package com.evdavan.aio.vip.main;

import android.view.View;

public final class MainMenuVip5ClickListenerB implements View.OnClickListener {
    public final MainMenuVip5Activity activity;

    public MainMenuVip5ClickListenerB(MainMenuVip5Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainMenuVip5Activity.onPayPolicyClick(activity, view);
    }
}
