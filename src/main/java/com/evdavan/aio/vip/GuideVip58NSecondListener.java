/*
 * Click listener holding one GuideVip58NActivity; each click passes it and the clicked view to
 * GuideVip58NActivity.onMorePrivacyClick.
 */
package com.evdavan.aio.vip;

import android.view.View;

public final class GuideVip58NSecondListener implements View.OnClickListener {

    public final GuideVip58NActivity activity;

    public GuideVip58NSecondListener(GuideVip58NActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GuideVip58NActivity.onMorePrivacyClick(activity, v);
    }
}
