/*
 * Routes every click to the static NoiseVipAuditActivity.onPayPrivacyClick, passing the activity
 * captured at construction together with the clicked view.
 */
package com.evdavan.aio.vip.noise;

import android.view.View;

public final class NoiseVipAuditFourthClickListener implements View.OnClickListener {
    public final NoiseVipAuditActivity activity;

    public NoiseVipAuditFourthClickListener(NoiseVipAuditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NoiseVipAuditActivity.onPayPrivacyClick(activity, view);
    }
}
