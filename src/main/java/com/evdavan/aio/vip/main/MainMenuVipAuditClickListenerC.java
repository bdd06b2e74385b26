/*
 * Forwards each click to the static MainMenuVipAuditActivity.openMorePrivacyFromView, passing the
 * activity captured at construction and the clicked view.
 */
package com.evdavan.aio.vip.main;

import android.view.View;

public final class MainMenuVipAuditClickListenerC implements View.OnClickListener {
    public final MainMenuVipAuditActivity activity;

    public MainMenuVipAuditClickListenerC(MainMenuVipAuditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainMenuVipAuditActivity.openMorePrivacyFromView(activity, view);
    }
}
