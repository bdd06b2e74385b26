/*
 * Captures four layouts, two labels, four icons, a GuideVip58Activity and a SkuEntity once, when
 * the listener is created. Every later tap forwards that same fixed set to the activity's static
 * onYearPlanClick, so the handler never has to look the views up again. A new listener is needed
 * if any of these views is replaced.
 */
package com.evdavan.aio.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.aio.bean.SkuEntity;

public final class GuideVip58ClickListener implements View.OnClickListener {
    /**
     * Fields are final and set only here, so the listener keeps pointing at these exact view
     * instances and this SkuEntity for as long as it lives.
     */
    public GuideVip58ClickListener(RelativeLayout firstLayout, RelativeLayout secondLayout, TextView firstLabel, TextView secondLabel, ImageView firstIcon, ImageView secondIcon, RelativeLayout thirdLayout, RelativeLayout fourthLayout, ImageView thirdIcon, ImageView fourthIcon, GuideVip58Activity activity, SkuEntity sku) {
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
        // The argument order mirrors the constructor's order, with the clicked view appended last;
        // the compiler cannot catch a swap between two RelativeLayout or two ImageView slots.
        GuideVip58Activity.onYearPlanClick(this.firstLayout, this.secondLayout, this.firstLabel, this.secondLabel, this.firstIcon, this.secondIcon, this.thirdLayout, this.fourthLayout, this.thirdIcon, this.fourthIcon, this.activity, this.sku, view);
    }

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
    public final GuideVip58Activity activity;
    public final SkuEntity sku;
}
