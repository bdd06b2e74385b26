/*
 * Click listener that captures four RelativeLayouts, two TextViews, four ImageViews, a
 * GuideVip58Activity and one SkuEntity, and on each click forwards all twelve with the clicked
 * view to GuideVip58Activity.onYearPlanBottomClick. It has the same fields as
 * GuideVip58MonthPlanClick; only the static target differs. Every reference is final, so an
 * instance stays tied to the widgets and SKU it was built with.
 */
package com.evdavan.aio.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.aio.bean.SkuEntity;

public final class GuideVip58YearPlanBottomClick implements View.OnClickListener {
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
    /**
     * The SKU is fixed per listener, so each plan option needs its own instance.
     */
    public final SkuEntity sku;
    public GuideVip58YearPlanBottomClick(RelativeLayout firstLayout, RelativeLayout secondLayout,
                             TextView firstLabel, TextView secondLabel, ImageView firstIcon,
                             ImageView secondIcon, RelativeLayout thirdLayout, RelativeLayout fourthLayout,
                             ImageView thirdIcon, ImageView fourthIcon, GuideVip58Activity activity,
                             SkuEntity sku) {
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
        // Arguments go in constructor order, layouts and labels first, then icons, the second
        // layout pair, the remaining icons, the activity, the SKU and the view; keep this order in
        // step with the target's signature.
        GuideVip58Activity.onYearPlanBottomClick(firstLayout, secondLayout, firstLabel, secondLabel,
                firstIcon, secondIcon, thirdLayout, fourthLayout, thirdIcon, fourthIcon, activity,
                sku, view);
    }
}
