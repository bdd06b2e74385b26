package com.evdavan.aio.vip;

import android.view.View;

/** Forwards clicks on the upper privacy-policy link to GuideVip23Activity.onMorePrivacyClick with the captured views. */
public final class GuideVip23SkipClickListener implements View.OnClickListener {
    public final GuideVip23Activity activity;

    public GuideVip23SkipClickListener(GuideVip23Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GuideVip23Activity.onMorePrivacyClick(this.activity, view);
    }
}
