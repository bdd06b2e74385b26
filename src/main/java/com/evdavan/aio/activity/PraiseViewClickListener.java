package com.evdavan.aio.activity;

import android.view.View;

/**
 * Holds no activity reference; forwards the clicked view to PraiseActivity's onLottieClick (the
 * no-op the Lottie view is rebound to once the gift has been opened).
 */
public final class PraiseViewClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        PraiseActivity.Companion.onLottieClick(view);
    }
}
