package com.evdavan.aio.fragment.guide_v5;

import android.view.View;

/** Forwards taps on page 6's option4 view to GuidedPlanV5Fragment6.dispatchOption4Click. */
public final class Fragment6Option4ClickListener implements View.OnClickListener {
    public final GuidedPlanV5Fragment6 fragment;

    public Fragment6Option4ClickListener(GuidedPlanV5Fragment6 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GuidedPlanV5Fragment6.dispatchOption4Click(this.fragment, view);
    }
}
