/*
 * Hands a click to MainMenuVip6Activity.Companion.bindMonthPlanSelection. It passes the layouts,
 * text views, icons, activity and SkuEntity captured when the listener was built, with the clicked
 * view last. Only the target method separates it from Vip6SkuLayoutClickFourth, which calls
 * bindMonthPlanSelectionAlt.
 */
package com.evdavan.aio.vip.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.aio.bean.SkuEntity;

public final class Vip6SkuLayoutClickSecond implements View.OnClickListener {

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
     * The listener keeps references rather than copies, so it acts on the live views and on the
     * same SkuEntity object passed in here.
     */
    public Vip6SkuLayoutClickSecond(RelativeLayout firstLayout, RelativeLayout secondLayout, TextView titleView, TextView subtitleView, ImageView firstIcon, ImageView secondIcon, RelativeLayout thirdLayout, RelativeLayout fourthLayout, ImageView thirdIcon, ImageView fourthIcon, MainMenuVip6Activity activity, SkuEntity sku) {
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
        // The SkuEntity is the twelfth argument, placed just before the clicked view.
        MainMenuVip6Activity.Companion.bindMonthPlanSelection(firstLayout, secondLayout, titleView, subtitleView, firstIcon, secondIcon, thirdLayout, fourthLayout, thirdIcon, fourthIcon, activity, sku, v);
    }
}
