/*
 * Implements the adapter's OnOpenListener: each open() callback runs handleHelpCheck on the
 * AlarmManageActivity captured at construction and passes no other data.
 */
package com.evdavan.aio.activity;

import com.evdavan.aio.adapter.AlarmManageAdapter;

public final class AlarmManageOpenListener implements AlarmManageAdapter.OnOpenListener {
    public final AlarmManageActivity activity;

    public AlarmManageOpenListener(AlarmManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void open() {
        AlarmManageActivity.handleHelpCheck(activity);
    }
}
