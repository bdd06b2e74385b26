/*
 * Routes every click to the static NoiseVipAuditActivity.onPayPrivacyClick2, passing the activity
 * captured at construction together with the clicked view.
 */
package com.evdavan.aio.vip.noise;

import android.view.View;

public final class NoiseVipAuditFifthClickListener implements View.OnClickListener {
    public final NoiseVipAuditActivity activity;

    public NoiseVipAuditFifthClickListener(NoiseVipAuditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NoiseVipAuditActivity.onPayPrivacyClick2(activity, view);
    }
}
