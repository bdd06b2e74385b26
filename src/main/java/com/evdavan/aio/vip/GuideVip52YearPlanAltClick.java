/*
 * Click listener that captures four containers, a GuideVip52Activity, one SkuEntity and two
 * labels, and on each click forwards them with the clicked view to
 * GuideVip52Activity.onYearPlanSelectedAlt. It has the same fields as the other GuideVip52 plan
 * listeners; only the static target differs.
 */
package com.evdavan.aio.vip;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.evdavan.aio.bean.SkuEntity;

public final class GuideVip52YearPlanAltClick implements View.OnClickListener {
    public final LinearLayoutCompat firstContainer;
    public final LinearLayoutCompat secondContainer;
    public final LinearLayoutCompat thirdContainer;
    public final LinearLayoutCompat fourthContainer;
    public final GuideVip52Activity activity;
    /**
     * The SKU is fixed when the listener is built, so each plan option needs its own listener
     * instance.
     */
    public final SkuEntity sku;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public GuideVip52YearPlanAltClick(LinearLayoutCompat firstContainer, LinearLayoutCompat secondContainer,
                             LinearLayoutCompat thirdContainer, LinearLayoutCompat fourthContainer,
                             GuideVip52Activity activity, SkuEntity sku, TextView firstLabel,
                             TextView secondLabel) {
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
        this.thirdContainer = thirdContainer;
        this.fourthContainer = fourthContainer;
        this.activity = activity;
        this.sku = sku;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    @Override
    public final void onClick(View view) {
        // The eight captured values go out in constructor order followed by the view; a change to
        // the parameter order must be matched both here and in the target's signature.
        GuideVip52Activity.onYearPlanSelectedAlt(firstContainer, secondContainer, thirdContainer,
                fourthContainer, activity, sku, firstLabel, secondLabel, view);
    }
}
