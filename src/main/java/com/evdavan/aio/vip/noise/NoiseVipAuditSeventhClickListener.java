/*
 * Routes every click to the static NoiseVipAuditActivity.onMorePrivacyClick, passing the activity
 * captured at construction together with the clicked view.
 */
package com.evdavan.aio.vip.noise;

import android.view.View;

public final class NoiseVipAuditSeventhClickListener implements View.OnClickListener {
    public final NoiseVipAuditActivity activity;

    public NoiseVipAuditSeventhClickListener(NoiseVipAuditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NoiseVipAuditActivity.onMorePrivacyClick(activity, view);
    }
}
