/*
 * Forwards each click to the static MainMenuVipAuditActivity.openPayPrivacyFromButton, passing the
 * activity captured at construction and the clicked view.
 */
package com.evdavan.aio.vip.main;

import android.view.View;

public final class MainMenuVipAuditClickListenerA implements View.OnClickListener {
    public final MainMenuVipAuditActivity activity;

    public MainMenuVipAuditClickListenerA(MainMenuVipAuditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainMenuVipAuditActivity.openPayPrivacyFromButton(activity, view);
    }
}
