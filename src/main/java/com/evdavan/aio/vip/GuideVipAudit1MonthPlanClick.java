/*
 * Click listener that captures four RelativeLayouts, four ImageViews, a GuideVipAudit1Activity and
 * one SkuEntity, and on each click forwards them with the clicked view to
 * GuideVipAudit1Activity.selectMonthPlan. Unlike the GuideVip58 listeners it takes no TextViews.
 * Every reference is final, so an instance stays bound to the widgets and SKU given at
 * construction.
 */
package com.evdavan.aio.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdavan.aio.bean.SkuEntity;

public final class GuideVipAudit1MonthPlanClick implements View.OnClickListener {
    public final RelativeLayout firstLayout;
    public final RelativeLayout secondLayout;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final RelativeLayout thirdLayout;
    public final RelativeLayout fourthLayout;
    public final ImageView thirdIcon;
    public final ImageView fourthIcon;
    public final GuideVipAudit1Activity activity;
    /**
     * The SKU is fixed per listener, so the month and year options each need their own instance.
     */
    public final SkuEntity sku;
    public GuideVipAudit1MonthPlanClick(RelativeLayout firstLayout, RelativeLayout secondLayout,
                                 ImageView firstIcon, ImageView secondIcon, RelativeLayout thirdLayout,
                                 RelativeLayout fourthLayout, ImageView thirdIcon, ImageView fourthIcon,
                                 GuideVipAudit1Activity activity, SkuEntity sku) {
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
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
        // The ten captured values go out in constructor order followed by the view; keep this
        // order in step with the target's signature.
        GuideVipAudit1Activity.selectMonthPlan(firstLayout, secondLayout, firstIcon, secondIcon,
                thirdLayout, fourthLayout, thirdIcon, fourthIcon, activity, sku, view);
    }
}
