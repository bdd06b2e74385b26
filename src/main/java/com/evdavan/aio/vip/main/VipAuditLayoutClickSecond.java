/*
 * Forwards each click to the static MainMenuVipAuditActivity.selectMonthPlan. It passes the ten
 * views and the activity captured when the listener was created, followed by the clicked view.
 */
package com.evdavan.aio.vip.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class VipAuditLayoutClickSecond implements View.OnClickListener {

    public final RelativeLayout firstLayout;
    public final RelativeLayout secondLayout;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final RelativeLayout thirdLayout;
    public final RelativeLayout fourthLayout;
    public final ImageView thirdIcon;
    public final ImageView fourthIcon;
    public final MainMenuVipAuditActivity activity;

    /**
     * Parameters are kept by reference in final fields without null checks, so a null passed here
     * reaches selectMonthPlan on each click.
     */
    public VipAuditLayoutClickSecond(RelativeLayout firstLayout, RelativeLayout secondLayout, TextView titleView, TextView subtitleView, ImageView firstIcon, ImageView secondIcon, RelativeLayout thirdLayout, RelativeLayout fourthLayout, ImageView thirdIcon, ImageView fourthIcon, MainMenuVipAuditActivity activity) {
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdLayout = thirdLayout;
        this.fourthLayout = fourthLayout;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // While registered on a view, the listener keeps the activity and all ten views reachable
        // through its fields. Argument order matches VipAuditLayoutClick, which calls
        // selectMonthView.
        MainMenuVipAuditActivity.selectMonthPlan(firstLayout, secondLayout, titleView, subtitleView, firstIcon, secondIcon, thirdLayout, fourthLayout, thirdIcon, fourthIcon, activity, v);
    }
}
