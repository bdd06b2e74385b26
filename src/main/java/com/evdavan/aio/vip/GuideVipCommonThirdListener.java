/*
 * Click listener holding one GuideVipCommonActivity; every click passes it and the clicked view to
 * GuideVipCommonActivity.onThirdClick.
 */
package com.evdavan.aio.vip;

import android.view.View;

public final class GuideVipCommonThirdListener implements View.OnClickListener {

    public final GuideVipCommonActivity activity;

    public GuideVipCommonThirdListener(GuideVipCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GuideVipCommonActivity.onThirdClick(this.activity, v);
    }
}
