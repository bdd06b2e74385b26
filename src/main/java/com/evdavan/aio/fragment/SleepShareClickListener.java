/*
 * Click listener that forwards each clicked View, with the held fragment, to
 * SleepFragment.onShareClick.
 */
package com.evdavan.aio.fragment;

import android.view.View;

public final class SleepShareClickListener implements View.OnClickListener {
    public final SleepFragment fragment;

    public SleepShareClickListener(SleepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SleepFragment.onShareClick(this.fragment, view);
    }
}
