/*
 * Click listener that forwards each clicked View, with the held fragment, to
 * SleepFragment.onOptionClick.
 */
package com.evdavan.aio.fragment;

import android.view.View;

public final class SleepOptionClickListener implements View.OnClickListener {
    public final SleepFragment fragment;

    public SleepOptionClickListener(SleepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SleepFragment.onOptionClick(this.fragment, view);
    }
}
