package com.evdavan.aio.fragment.guide_v5;

import android.view.View;

/** Forwards taps on page 6's next view to GuidedPlanV5Fragment6.dispatchNextClick. */
public final class Fragment6NextClickListener implements View.OnClickListener {
    public final GuidedPlanV5Fragment6 fragment;

    public Fragment6NextClickListener(GuidedPlanV5Fragment6 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GuidedPlanV5Fragment6.dispatchNextClick(this.fragment, view);
    }
}
