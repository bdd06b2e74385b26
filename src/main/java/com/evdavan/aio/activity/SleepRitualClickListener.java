/*
 * Forwards each click, with the activity captured at construction, to the static
 * SleepRitualSettingActivity.handleClick; the listener has no other state.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class SleepRitualClickListener implements View.OnClickListener{
    public final SleepRitualSettingActivity activity;

    public SleepRitualClickListener(SleepRitualSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SleepRitualSettingActivity.handleClick(this.activity, view);
    }

}
