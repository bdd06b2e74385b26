/*
 * Click listener that captures four RelativeLayouts, two TextViews, four ImageViews and a
 * GuideVipFree40Activity, and on each click forwards all eleven with the clicked view to
 * GuideVipFree40Activity.selectMonthPlan. No SKU is captured, so only widgets and the activity
 * reach the target from here. Every reference is final, so an instance stays tied to the widgets
 * it was built with.
 */
package com.evdavan.aio.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class GuideVipFree40MonthPlanClick implements View.OnClickListener {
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
    /**
     * The activity is passed as an argument, not used as a receiver, because the target is a
     * static method.
     */
    public final GuideVipFree40Activity activity;
    public GuideVipFree40MonthPlanClick(RelativeLayout firstLayout, RelativeLayout secondLayout,
                                 TextView firstLabel, TextView secondLabel, ImageView firstIcon,
                                 ImageView secondIcon, RelativeLayout thirdLayout,
                                 RelativeLayout fourthLayout, ImageView thirdIcon, ImageView fourthIcon,
                                 GuideVipFree40Activity activity) {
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
        // Arguments go in constructor order, layouts and labels first, then icons, the second
        // layout pair, the remaining icons, the activity and the view; keep this order in step
        // with the target's signature.
        GuideVipFree40Activity.selectMonthPlan(firstLayout, secondLayout, firstLabel, secondLabel,
                firstIcon, secondIcon, thirdLayout, fourthLayout, thirdIcon, fourthIcon, activity, view);
    }
}
