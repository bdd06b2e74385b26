/*
 * Routes every click to the static NoiseVipAuditActivity.onMorePrivacyLinkClick, passing the
 * activity captured at construction together with the clicked view.
 */
package com.evdavan.aio.vip.noise;

import android.view.View;

public final class NoiseVipAuditSixthClickListener implements View.OnClickListener {
    public final NoiseVipAuditActivity activity;

    public NoiseVipAuditSixthClickListener(NoiseVipAuditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NoiseVipAuditActivity.onMorePrivacyLinkClick(activity, view);
    }
}
