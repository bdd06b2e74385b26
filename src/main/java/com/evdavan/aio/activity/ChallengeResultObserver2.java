/*
 * Casts each observed value to Result and hands it, with the stored activity, to
 * ChallengeActivity.handleResult; another type throws ClassCastException, and null passes through.
 */
package com.evdavan.aio.activity;

import androidx.lifecycle.Observer;

import com.evdavan.aio.bean.Result;

public final class ChallengeResultObserver2 implements Observer{
    public final ChallengeActivity activity;

    public ChallengeResultObserver2(ChallengeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        ChallengeActivity.handleResult(this.activity, (Result) obj);
    }

}
