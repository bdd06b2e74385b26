/*
 * Click listener that calls MixActivity.toggleSettings with its bound activity and the clicked
 * view, holding no state beyond that activity.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class MixSecondClickListener implements View.OnClickListener {
    public final MixActivity activity;

    public MixSecondClickListener(MixActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MixActivity.toggleSettings(activity, view);
    }
}
