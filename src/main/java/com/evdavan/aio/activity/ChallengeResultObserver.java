/*
 * Lifecycle observer for a ChallengeActivity: each emitted value is cast to Result and passed with
 * the activity to forwardRecordResult.
 */
package com.evdavan.aio.activity;

import androidx.lifecycle.Observer;

import com.evdavan.aio.bean.Result;

public final class ChallengeResultObserver implements Observer {
    public final ChallengeActivity activity;

    public ChallengeResultObserver(ChallengeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        ChallengeActivity.forwardRecordResult(activity, (Result) value);
    }
}
