package com.evdavan.aio.fragment.guide_v5;

import android.view.View;

/** Forwards taps on page 5's next button to GuidedPlanV5Fragment5.dispatchNextClick. */
public final class Fragment5NextClickListener implements View.OnClickListener {
    public final GuidedPlanV5Fragment5 fragment;

    public Fragment5NextClickListener(GuidedPlanV5Fragment5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GuidedPlanV5Fragment5.dispatchNextClick(this.fragment, view);
    }
}
