package com.evdavan.aio.fragment.guide_v6;

import android.view.View;

/** Forwards taps on the page's next button to GuidedPlanV6Fragment18.onNextClick. */
public final class GuidedPlanV6Fragment18ClickListener implements View.OnClickListener {
    public final GuidedPlanV6Fragment18 fragment;

    public GuidedPlanV6Fragment18ClickListener(GuidedPlanV6Fragment18 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GuidedPlanV6Fragment18.onNextClick(this.fragment, view);
    }
}
