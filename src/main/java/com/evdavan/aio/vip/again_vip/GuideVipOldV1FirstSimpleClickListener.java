/*
 * Keeps only its GuideVipOldV1Activity and forwards each click, with the tapped view, to that
 * activity's static onMorePrivacyClick.
 */
package com.evdavan.aio.vip.again_vip;

import android.view.View;

public final class GuideVipOldV1FirstSimpleClickListener implements View.OnClickListener {
    public GuideVipOldV1FirstSimpleClickListener(GuideVipOldV1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GuideVipOldV1Activity.onMorePrivacyClick(this.activity, view);
    }

    public final GuideVipOldV1Activity activity;
}
