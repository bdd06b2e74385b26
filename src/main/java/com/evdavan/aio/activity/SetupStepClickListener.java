package com.evdavan.aio.activity;

import android.view.View;

/**
 * Sends clicks to the back handler of the activity given here.
 */
public final class SetupStepClickListener implements View.OnClickListener {
    public final SetupStepActivity activity;

    public SetupStepClickListener(SetupStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SetupStepActivity.onBackClick(activity, view);
    }
}
