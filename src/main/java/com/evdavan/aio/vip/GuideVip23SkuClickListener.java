package com.evdavan.aio.vip;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ImageView;

import com.evdavan.aio.bean.SkuEntity;

/** Forwards clicks on the top panel's month row to GuideVip23Activity.onMonthClick with the captured views. */
public final class GuideVip23SkuClickListener implements View.OnClickListener {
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
    public final GuideVip23Activity activity;
    public final SkuEntity sku;

    public GuideVip23SkuClickListener(RelativeLayout firstLayout, RelativeLayout secondLayout, TextView firstLabel, TextView secondLabel, ImageView firstIcon, ImageView secondIcon, RelativeLayout thirdLayout, RelativeLayout fourthLayout, ImageView thirdIcon, ImageView fourthIcon, GuideVip23Activity activity, SkuEntity sku) {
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
        GuideVip23Activity.onMonthClick(this.firstLayout, this.secondLayout, this.firstLabel, this.secondLabel, this.firstIcon, this.secondIcon, this.thirdLayout, this.fourthLayout, this.thirdIcon, this.fourthIcon, this.activity, this.sku, view);
    }
}
