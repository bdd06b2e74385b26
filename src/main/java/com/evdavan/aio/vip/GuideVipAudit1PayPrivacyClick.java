/*
 * Click listener that holds only the GuideVipAudit1Activity and passes it with the clicked view to
 * the static GuideVipAudit1Activity.onPayPrivacyClick.
 */
package com.evdavan.aio.vip;

import android.view.View;

public final class GuideVipAudit1PayPrivacyClick implements View.OnClickListener {
    public final GuideVipAudit1Activity activity;
    public GuideVipAudit1PayPrivacyClick(GuideVipAudit1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GuideVipAudit1Activity.onPayPrivacyClick(activity, view);
    }
}
