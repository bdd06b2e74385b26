/*
 * Routes clicks to CelebrationActivity.onCloseClick for the bound activity; its sibling
 * CelebrationClickListener handles onContinueClick on the same activity.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class CelebrationSecondClickListener implements View.OnClickListener {
    public final CelebrationActivity activity;

    public CelebrationSecondClickListener(CelebrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CelebrationActivity.onCloseClick(activity, view);
    }
}
