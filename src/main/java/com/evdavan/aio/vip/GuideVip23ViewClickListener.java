package com.evdavan.aio.vip;

import android.view.View;

/** Forwards clicks on the lower privacy-policy link to GuideVip23Activity.onMorePrivacyLinkClick with the captured views. */
public final class GuideVip23ViewClickListener implements View.OnClickListener {
    public final GuideVip23Activity activity;

    public GuideVip23ViewClickListener(GuideVip23Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GuideVip23Activity.onMorePrivacyLinkClick(this.activity, view);
    }
}
