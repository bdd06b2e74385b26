/*
 * Passes each click, with the activity captured at construction, to the static
 * BreatheActivity.handleSecondaryClick; it holds no other state.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class BreatheSecondaryClickListener implements View.OnClickListener{
    public final BreatheActivity activity;

    public BreatheSecondaryClickListener(BreatheActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BreatheActivity.handleSecondaryClick(this.activity, view);
    }

}
