/*
 * Click listener that routes a tap to SleepCardHolder.onViewAllClick, passing the holder and the
 * position fixed when the listener was created.
 */
package com.evdavan.aio.fragment;

import android.view.View;

public final class ClickPositionListener implements View.OnClickListener {

    public final SleepCardHolder owner;
    public final int position;

    public ClickPositionListener(SleepCardHolder sleepCardHolder, int position) {
        this.owner = sleepCardHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        SleepCardHolder.onViewAllClick(this.owner, this.position, view);
    }
}
