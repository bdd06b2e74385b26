/*
 * Click listener for one AlarmSoundActivity; every click is routed, with the clicked view, to
 * AlarmSoundActivity.handleViewClick, with no checks of its own.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class AlarmSoundClickListener implements View.OnClickListener {
    public final AlarmSoundActivity activity;

    public AlarmSoundClickListener(AlarmSoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlarmSoundActivity.handleViewClick(activity, view);
    }
}
