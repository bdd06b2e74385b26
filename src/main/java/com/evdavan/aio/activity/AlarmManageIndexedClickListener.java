/*
 * Forwards each click to the static AlarmManageActivity.handleIndexedClick with the activity and
 * the index fixed at construction, so each instance carries its own position.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class AlarmManageIndexedClickListener implements View.OnClickListener{
    public final AlarmManageActivity activity;
    public final int index;

    public AlarmManageIndexedClickListener(AlarmManageActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
       AlarmManageActivity.handleIndexedClick(this.activity, this.index, view);
    }

}
