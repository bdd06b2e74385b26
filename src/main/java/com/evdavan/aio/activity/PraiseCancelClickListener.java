package com.evdavan.aio.activity;

import android.view.View;

/**
 * Forwards clicks to PraiseActivity's onLaterClick (the Later button, which closes the screen) with
 * the captured activity and clicked view.
 */
public final class PraiseCancelClickListener implements View.OnClickListener {
    public final PraiseActivity activity;

    public PraiseCancelClickListener(PraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PraiseActivity.Companion.onLaterClick(this.activity, view);
    }
}
