package com.evdavan.aio.vip;

import android.view.View;

/** Forwards clicks on the lower subscription-terms link to GuideVip23Activity.onPayPrivacyLinkClick with the captured views. */
public final class GuideVip23NoticeClickListener implements View.OnClickListener {
    public final GuideVip23Activity activity;

    public GuideVip23NoticeClickListener(GuideVip23Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GuideVip23Activity.onPayPrivacyLinkClick(this.activity, view);
    }
}
