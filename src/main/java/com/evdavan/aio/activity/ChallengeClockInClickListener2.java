/*
 * Forwards each click to the static ChallengeActivity.handleClockInClick with the activity and the
 * ClockInRecord fixed at construction, so each instance is bound to one record, held by reference.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.evdavan.aio.bean.ClockInRecord;

public final class ChallengeClockInClickListener2 implements View.OnClickListener{
    public final ChallengeActivity activity;
    public final ClockInRecord record;

    public ChallengeClockInClickListener2(ChallengeActivity activity, ClockInRecord record) {
        this.activity = activity;
        this.record = record;
    }

    @Override
    public final void onClick(View view) {
        ChallengeActivity.handleClockInClick(this.activity, this.record, view);
    }

}
