/*
 * Forwards each click to the static MainMenuVip2Activity.onPayPolicyClick with the activity
 * captured at construction and the clicked view.
 */
package com.evdavan.aio.vip.main;

import android.view.View;

public final class MainMenuVip2ClickListenerC implements View.OnClickListener {
    public final MainMenuVip2Activity activity;

    public MainMenuVip2ClickListenerC(MainMenuVip2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainMenuVip2Activity.onPayPolicyClick(activity, view);
    }
}
