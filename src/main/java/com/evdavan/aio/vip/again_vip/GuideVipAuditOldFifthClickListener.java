/*
 * Holds only a GuideVipAuditOldActivity and, on every click, calls that activity's static
 * onPayPrivacyClick2 with it and the tapped view.
 */
package com.evdavan.aio.vip.again_vip;

import android.view.View;

public final class GuideVipAuditOldFifthClickListener implements View.OnClickListener {
    public GuideVipAuditOldFifthClickListener(GuideVipAuditOldActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GuideVipAuditOldActivity.onPayPrivacyClick2(this.activity, view);
    }

    public final GuideVipAuditOldActivity activity;
}
