/*
 * Click listener that calls MixActivity.hideSettingsLayout with its bound activity and the clicked
 * view; it adds no state or checks.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class MixFirstClickListener implements View.OnClickListener {
    public final MixActivity activity;

    public MixFirstClickListener(MixActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MixActivity.hideSettingsLayout(activity, view);
    }
}
