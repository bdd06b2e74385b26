/*
 * Routes a click to the static MainMenuVip4Activity.selectMonthPlanBottom. It passes the ten views
 * and the activity captured at construction, followed by the clicked view.
 */
package com.evdavan.aio.vip.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class Vip4LayoutClickFourth implements View.OnClickListener {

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
    public final MainMenuVip4Activity activity;

    /**
     * Parameters are stored unchanged and without null checks. Their order has to line up with
     * selectMonthPlanBottom's parameter list, because onClick forwards them by position.
     */
    public Vip4LayoutClickFourth(RelativeLayout firstLayout, RelativeLayout secondLayout, TextView titleView, TextView subtitleView, ImageView firstIcon, ImageView secondIcon, RelativeLayout thirdLayout, RelativeLayout fourthLayout, ImageView thirdIcon, ImageView fourthIcon, MainMenuVip4Activity activity) {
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
        // As long as this listener stays registered on a view, its fields keep the activity and
        // all ten views reachable.
        MainMenuVip4Activity.selectMonthPlanBottom(firstLayout, secondLayout, titleView, subtitleView, firstIcon, secondIcon, thirdLayout, fourthLayout, thirdIcon, fourthIcon, activity, v);
    }
}
