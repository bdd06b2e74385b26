/*
 * Click listener that forwards each clicked View, with the held fragment, to
 * SleepFragment.onMenuClick.
 */
package com.evdavan.aio.fragment;

import android.view.View;

public final class SleepMenuClickListener implements View.OnClickListener {
    public final SleepFragment fragment;

    public SleepMenuClickListener(SleepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SleepFragment.onMenuClick(this.fragment, view);
    }
}
