/*
 * Click listener that fixes one clock-in record and its list position when it is built, so a later
 * click hands that same record, position, activity and the clicked view to
 * Challenge5Activity.handleSyncRecordClick.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.evdavan.aio.bean.ClockInRecordEntity;

public final class Challenge5ClockInClickListener implements View.OnClickListener {
    public final Challenge5Activity activity;
    public final ClockInRecordEntity record;
    public final int position;

    public Challenge5ClockInClickListener(Challenge5Activity activity, ClockInRecordEntity record, int position) {
        this.activity = activity;
        this.record = record;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Challenge5Activity.handleSyncRecordClick(activity, record, position, view);
    }
}
