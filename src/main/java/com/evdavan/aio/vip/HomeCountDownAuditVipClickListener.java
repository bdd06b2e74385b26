package com.evdavan.aio.vip;

import android.view.View;

/** Forwards clicks on the home count-down offer's close button to the page. */
public final class HomeCountDownAuditVipClickListener implements View.OnClickListener {
    public final HomeCountDownAuditVipActivity activity;

    public HomeCountDownAuditVipClickListener(HomeCountDownAuditVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HomeCountDownAuditVipActivity.dispatchCloseClick(activity, view);
    }
}
