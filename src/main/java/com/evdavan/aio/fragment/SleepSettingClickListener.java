/*
 * Click listener that forwards each clicked View, with the held fragment, to
 * SleepFragment.onSettingClick.
 */
package com.evdavan.aio.fragment;

import android.view.View;

public final class SleepSettingClickListener implements View.OnClickListener {
    public final SleepFragment fragment;

    public SleepSettingClickListener(SleepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SleepFragment.onSettingClick(this.fragment, view);
    }
}
