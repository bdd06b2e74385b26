package com.evdavan.aio.vip;

import android.view.View;

/** Forwards clicks on the upper subscription-terms link to GuideVip23Activity.onPayPrivacyClick with the captured views. */
public final class GuideVip23UpgradeClickListener implements View.OnClickListener {
    public final GuideVip23Activity activity;

    public GuideVip23UpgradeClickListener(GuideVip23Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GuideVip23Activity.onPayPrivacyClick(this.activity, view);
    }
}
