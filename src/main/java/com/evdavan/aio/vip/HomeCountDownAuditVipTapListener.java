package com.evdavan.aio.vip;

import android.view.View;

/** Forwards clicks on the home count-down offer's buy button to the page. */
public final class HomeCountDownAuditVipTapListener implements View.OnClickListener {
    public final HomeCountDownAuditVipActivity activity;

    public HomeCountDownAuditVipTapListener(HomeCountDownAuditVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HomeCountDownAuditVipActivity.dispatchBuyClick(activity, view);
    }
}
