/*
 * Click listener holding one GuideVipCommonActivity; every click passes it and the clicked view to
 * GuideVipCommonActivity.onSecondClick.
 */
package com.evdavan.aio.vip;

import android.view.View;

public final class GuideVipCommonSecondListener implements View.OnClickListener {

    public final GuideVipCommonActivity activity;

    public GuideVipCommonSecondListener(GuideVipCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GuideVipCommonActivity.onSecondClick(this.activity, v);
    }
}
