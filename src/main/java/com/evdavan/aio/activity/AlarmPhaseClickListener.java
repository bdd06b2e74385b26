/*
 * Forwards each click, with the activity captured at construction, to the static
 * AlarmPhaseActivity.callConfirmClick and returns nothing.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class AlarmPhaseClickListener implements View.OnClickListener{
    public final AlarmPhaseActivity activity;

    public AlarmPhaseClickListener(AlarmPhaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlarmPhaseActivity.callConfirmClick(this.activity, view);
    }

}
