/*
 * Keeps four layouts, two labels, four icons and the owning GuideVipFree41Activity, and sends them
 * to that activity's static onBottomYearPlanClick on every click. Unlike the neighbouring plan
 * listeners, it carries no SkuEntity, so the activity comes directly before the tapped view in the
 * forwarded call.
 */
package com.evdavan.aio.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class GuideVipFree41ClickListener implements View.OnClickListener {
    /**
     * Stores each reference as given, with no checks, so a null view argument reaches the handler
     * unchanged.
     */
    public GuideVipFree41ClickListener(RelativeLayout firstLayout, RelativeLayout secondLayout, TextView firstLabel, TextView secondLabel, ImageView firstIcon, ImageView secondIcon, RelativeLayout thirdLayout, RelativeLayout fourthLayout, ImageView thirdIcon, ImageView fourthIcon, GuideVipFree41Activity activity) {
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
    }

    @Override
    public final void onClick(View view) {
        // The order must stay aligned with the handler's parameter list; because the layouts and
        // icons share types, a swapped pair would compile silently.
        GuideVipFree41Activity.onBottomYearPlanClick(this.firstLayout, this.secondLayout, this.firstLabel, this.secondLabel, this.firstIcon, this.secondIcon, this.thirdLayout, this.fourthLayout, this.thirdIcon, this.fourthIcon, this.activity, view);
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
    public final GuideVipFree41Activity activity;
}
