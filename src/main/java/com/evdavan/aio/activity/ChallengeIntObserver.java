/*
 * Casts each observed value to Integer and passes it with the activity to
 * ChallengeActivity.handleIntegerChanged; a non-Integer value throws ClassCastException.
 */
package com.evdavan.aio.activity;

import androidx.lifecycle.Observer;

public final class ChallengeIntObserver implements Observer{
    public final ChallengeActivity activity;

    public ChallengeIntObserver(ChallengeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        ChallengeActivity.handleIntegerChanged(this.activity, (Integer) obj);
    }

}
