/*
 * Click listener that holds an AlarmManageActivity and passes it, with each clicked view, to the
 * activity's static handleAddClick method.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class AlarmManageClickListener implements View.OnClickListener {
    public final AlarmManageActivity activity;

    public AlarmManageClickListener(AlarmManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlarmManageActivity.handleAddClick(activity, view);
    }
}
