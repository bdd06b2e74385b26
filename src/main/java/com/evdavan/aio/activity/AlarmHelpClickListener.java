/*
 * Click listener bound to one AlarmHelpActivity; each click calls AlarmHelpActivity.handleDismiss
 * with that activity and the clicked view, adding no logic of its own.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class AlarmHelpClickListener implements View.OnClickListener {
    public final AlarmHelpActivity activity;

    public AlarmHelpClickListener(AlarmHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlarmHelpActivity.handleDismiss(activity, view);
    }
}
