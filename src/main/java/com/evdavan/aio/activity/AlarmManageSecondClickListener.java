/*
 * Click listener bound to one AlarmManageActivity; every click hands that activity and the clicked
 * view to the static handleHelpClick method.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class AlarmManageSecondClickListener implements View.OnClickListener {
    public final AlarmManageActivity activity;

    public AlarmManageSecondClickListener(AlarmManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlarmManageActivity.handleHelpClick(activity, view);
    }
}
