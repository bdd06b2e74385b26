/*
 * Click listener that forwards each clicked View, with the held fragment, to
 * SleepFragment.onActionClick.
 */
package com.evdavan.aio.fragment;

import android.view.View;

public final class SleepActionClickListener implements View.OnClickListener {
    public final SleepFragment fragment;

    public SleepActionClickListener(SleepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SleepFragment.onActionClick(this.fragment, view);
    }
}
