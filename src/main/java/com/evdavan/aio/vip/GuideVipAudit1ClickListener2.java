/*
 * Click listener whose only state is its GuideVipAudit1Activity; it forwards each tap, with the
 * tapped view, to that activity's static onMorePrivacyClick.
 */
package com.evdavan.aio.vip;

import android.view.View;

public final class GuideVipAudit1ClickListener2 implements View.OnClickListener {
    public GuideVipAudit1ClickListener2(GuideVipAudit1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GuideVipAudit1Activity.onMorePrivacyClick(this.activity, view);
    }

    public final GuideVipAudit1Activity activity;
}
