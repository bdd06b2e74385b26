/*
 * Hands each click, with the stored activity and index, to the static
 * AlarmManageActivity.handleRowClick; the index is fixed when the listener is built.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class AlarmManageRowClickListener implements View.OnClickListener{
    public final AlarmManageActivity activity;
    public final int index;

    public AlarmManageRowClickListener(AlarmManageActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        AlarmManageActivity.handleRowClick(this.activity, this.index, view);
    }

}
