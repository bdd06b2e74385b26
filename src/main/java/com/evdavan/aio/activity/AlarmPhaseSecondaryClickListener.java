/*
 * Passes each click and the activity captured at construction to the static
 * AlarmPhaseActivity.callPhaseDialog; the listener holds no other state.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class AlarmPhaseSecondaryClickListener implements View.OnClickListener{
    public final AlarmPhaseActivity activity;

    public AlarmPhaseSecondaryClickListener(AlarmPhaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlarmPhaseActivity.callPhaseDialog(this.activity, view);
    }

}
