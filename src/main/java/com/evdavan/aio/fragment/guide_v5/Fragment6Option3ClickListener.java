package com.evdavan.aio.fragment.guide_v5;

import android.view.View;

/** Forwards taps on page 6's option3 view to GuidedPlanV5Fragment6.dispatchOption3Click. */
public final class Fragment6Option3ClickListener implements View.OnClickListener {
    public final GuidedPlanV5Fragment6 fragment;

    public Fragment6Option3ClickListener(GuidedPlanV5Fragment6 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GuidedPlanV5Fragment6.dispatchOption3Click(this.fragment, view);
    }
}
