/*
 * Forwards each click to the static MainMenuVipAuditActivity.openPayPrivacyFromView, passing the
 * activity captured at construction and the clicked view.
 */
package com.evdavan.aio.vip.main;

import android.view.View;

public final class MainMenuVipAuditClickListenerB implements View.OnClickListener {
    public final MainMenuVipAuditActivity activity;

    public MainMenuVipAuditClickListenerB(MainMenuVipAuditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainMenuVipAuditActivity.openPayPrivacyFromView(activity, view);
    }
}
