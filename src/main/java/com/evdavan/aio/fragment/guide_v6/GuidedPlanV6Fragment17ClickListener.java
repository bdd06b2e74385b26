package com.evdavan.aio.fragment.guide_v6;

import android.view.View;

/** Forwards taps on the page's next button to GuidedPlanV6Fragment17.onNextClick. */
public final class GuidedPlanV6Fragment17ClickListener implements View.OnClickListener {
    public final GuidedPlanV6Fragment17 fragment;

    public GuidedPlanV6Fragment17ClickListener(GuidedPlanV6Fragment17 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GuidedPlanV6Fragment17.onNextClick(this.fragment, view);
    }
}
