/*
 * Calls MainMenuVip6Activity.Companion.bindMonthPlanSelectionAlt when clicked. It passes the ten
 * stored views, the activity, the stored SkuEntity and finally the clicked view.
 */
package com.evdavan.aio.vip.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.aio.bean.SkuEntity;

public final class Vip6SkuLayoutClickFourth implements View.OnClickListener {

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
    public final MainMenuVip6Activity activity;
    public final SkuEntity sku;

    /**
     * Every argument is saved unchanged in a final field with no null check, so a null SkuEntity
     * or view is handed on as null on each click.
     */
    public Vip6SkuLayoutClickFourth(RelativeLayout firstLayout, RelativeLayout secondLayout, TextView titleView, TextView subtitleView, ImageView firstIcon, ImageView secondIcon, RelativeLayout thirdLayout, RelativeLayout fourthLayout, ImageView thirdIcon, ImageView fourthIcon, MainMenuVip6Activity activity, SkuEntity sku) {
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
        this.sku = sku;
    }

    @Override
    public final void onClick(View v) {
        // Arguments are positional and several share a type. Swapping two RelativeLayouts or two
        // ImageViews at the construction site still compiles but sends them to the wrong
        // parameters.
        MainMenuVip6Activity.Companion.bindMonthPlanSelectionAlt(firstLayout, secondLayout, titleView, subtitleView, firstIcon, secondIcon, thirdLayout, fourthLayout, thirdIcon, fourthIcon, activity, sku, v);
    }
}
