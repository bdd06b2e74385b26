/*
 * Click handler that forwards to CelebrationActivity.onContinueClick with the bound activity and
 * clicked view; CelebrationSecondClickListener routes the other button to onCloseClick.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class CelebrationClickListener implements View.OnClickListener {
    public final CelebrationActivity activity;

    public CelebrationClickListener(CelebrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CelebrationActivity.onContinueClick(activity, view);
    }
}
