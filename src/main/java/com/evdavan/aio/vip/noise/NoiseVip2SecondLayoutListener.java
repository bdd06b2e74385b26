/*
 * Holds four RelativeLayouts, two TextViews, four ImageViews, the NoiseVip2Activity and one
 * SkuEntity. On every click it forwards them, with the clicked view, to the static
 * NoiseVip2Activity.onMonthPlanSelected. Apart from that target method, the fields and constructor
 * match the other NoiseVip2 layout listeners.
 */
package com.evdavan.aio.vip.noise;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.aio.bean.SkuEntity;

public final class NoiseVip2SecondLayoutListener implements View.OnClickListener {
    public final RelativeLayout firstLayout;
    public final RelativeLayout secondLayout;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final RelativeLayout thirdLayout;
    public final RelativeLayout fourthLayout;
    public final ImageView thirdIcon;
    public final ImageView fourthIcon;
    public final NoiseVip2Activity activity;
    /**
     * Final, so each click passes on the SkuEntity reference supplied when the listener was
     * created.
     */
    public final SkuEntity sku;

    /**
     * Values are stored unchanged and reach onMonthPlanSelected in the same order as listed here.
     * Same-typed neighbours such as the layout pairs or icon pairs can be swapped by mistake
     * without a compile error.
     */
    public NoiseVip2SecondLayoutListener(RelativeLayout firstLayout, RelativeLayout secondLayout, TextView firstLabel, TextView secondLabel, ImageView firstIcon,
                                 ImageView secondIcon, RelativeLayout thirdLayout, RelativeLayout fourthLayout, ImageView thirdIcon, ImageView fourthIcon, NoiseVip2Activity activity, SkuEntity sku) {
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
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
    public final void onClick(View view) {
        NoiseVip2Activity.onMonthPlanSelected(firstLayout, secondLayout, firstLabel, secondLabel, firstIcon, secondIcon, thirdLayout, fourthLayout, thirdIcon, fourthIcon, activity,sku, view);
    }
}
