/*
 * Adapts a click on one view into a call to the static MainMenuVip3Activity.onPlanLayoutClick. It
 * hands that method four RelativeLayouts, two TextViews, four ImageViews and the activity captured
 * at construction, followed by the clicked view. The class keeps no other state and does no work
 * of its own.
 */
package com.evdavan.aio.vip.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class Vip3LayoutClick implements View.OnClickListener {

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
    public final MainMenuVip3Activity activity;

    /**
     * Stores each argument unchanged in its final field with no null check, so a null given here
     * reaches onPlanLayoutClick as null on every click.
     */
    public Vip3LayoutClick(RelativeLayout firstLayout, RelativeLayout secondLayout, TextView titleView, TextView subtitleView, ImageView firstIcon, ImageView secondIcon, RelativeLayout thirdLayout, RelativeLayout fourthLayout, ImageView thirdIcon, ImageView fourthIcon, MainMenuVip3Activity activity) {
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
        // Arguments go out in constructor order, with the clicked view appended last.
        MainMenuVip3Activity.onPlanLayoutClick(firstLayout, secondLayout, titleView, subtitleView, firstIcon, secondIcon, thirdLayout, fourthLayout, thirdIcon, fourthIcon, activity, v);
    }
}
