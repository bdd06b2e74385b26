/*
 * Click listener that captures a ChallengeActivity, one clock-in record and its position when
 * built; each click passes those values plus the clicked view to
 * ChallengeActivity.handleSyncClick, and the position stays as captured even if the list changes.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.evdavan.aio.bean.ClockInRecordEntity;

public final class ChallengeClockInClickListener implements View.OnClickListener {
    public final ChallengeActivity activity;
    public final ClockInRecordEntity record;
    public final int position;

    public ChallengeClockInClickListener(ChallengeActivity activity, ClockInRecordEntity record, int position) {
        this.activity = activity;
        this.record = record;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ChallengeActivity.handleSyncClick(activity, record, position, view);
    }
}
