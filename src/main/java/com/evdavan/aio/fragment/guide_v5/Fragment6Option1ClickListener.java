package com.evdavan.aio.fragment.guide_v5;

import android.view.View;

/** Forwards taps on page 6's option1 view to GuidedPlanV5Fragment6.dispatchOption1Click. */
public final class Fragment6Option1ClickListener implements View.OnClickListener {
    public final GuidedPlanV5Fragment6 fragment;

    public Fragment6Option1ClickListener(GuidedPlanV5Fragment6 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GuidedPlanV5Fragment6.dispatchOption1Click(this.fragment, view);
    }
}
