/*
 * Keeps a single GuideVipAuditOldActivity and, on each click, calls its static onMorePrivacyClick2
 * with that activity and the tapped view.
 */
package com.evdavan.aio.vip.again_vip;

import android.view.View;

public final class GuideVipAuditOldSeventhClickListener implements View.OnClickListener {
    public GuideVipAuditOldSeventhClickListener(GuideVipAuditOldActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GuideVipAuditOldActivity.onMorePrivacyClick2(this.activity, view);
    }

    public final GuideVipAuditOldActivity activity;
}
