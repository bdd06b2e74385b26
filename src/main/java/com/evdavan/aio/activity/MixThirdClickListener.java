/*
 * Click listener that calls MixActivity.hideMixPanel with its bound activity and the clicked view,
 * holding no state beyond that activity.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class MixThirdClickListener implements View.OnClickListener {
    public final MixActivity activity;

    public MixThirdClickListener(MixActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MixActivity.hideMixPanel(activity, view);
    }
}
