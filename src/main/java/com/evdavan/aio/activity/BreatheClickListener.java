/*
 * Forwards each click and the captured activity to the static BreatheActivity.handleClick; the
 * activity stays reachable while this listener is set.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class BreatheClickListener implements View.OnClickListener{
    public final BreatheActivity activity;

    public BreatheClickListener(BreatheActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BreatheActivity.handleClick(this.activity, view);
    }

}
