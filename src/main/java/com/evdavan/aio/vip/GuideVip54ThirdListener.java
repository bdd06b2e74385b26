/*
 * Click listener holding one GuideVip54Activity that, on each click, passes it and the clicked
 * view to GuideVip54Activity.onThirdClick.
 */
package com.evdavan.aio.vip;

import android.view.View;

public final class GuideVip54ThirdListener implements View.OnClickListener {

    public final GuideVip54Activity activity;

    public GuideVip54ThirdListener(GuideVip54Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GuideVip54Activity.onThirdClick(activity, v);
    }
}
