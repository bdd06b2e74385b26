/*
 * Keeps only a GuideVipOldV2Activity and forwards each tap, with the clicked view, to that
 * activity's static onMorePrivacyLinkClick.
 */
package com.evdavan.aio.vip.again_vip;

import android.view.View;

public final class GuideVipOldV2FirstClickListener implements View.OnClickListener {
    public GuideVipOldV2FirstClickListener(GuideVipOldV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GuideVipOldV2Activity.onMorePrivacyLinkClick(this.activity, view);
    }

    public final GuideVipOldV2Activity activity;
}
