/*
 * LiveData observer that casts each value to Integer and passes it to
 * VipResultActivity.onChallengeProgress. The ChallengeInformation and activity fixed at
 * construction go with it; a non-Integer value fails the cast.
 */
package com.evdavan.aio.record;

import androidx.lifecycle.Observer;

import com.evdavan.aio.bean.ChallengeInformation;

public final class VipResultChallengeObserver implements Observer {
    public final ChallengeInformation challengeInformation;
    public final VipResultActivity activity;

    public VipResultChallengeObserver(ChallengeInformation challengeInformation, VipResultActivity vipResultActivity) {
        this.challengeInformation = challengeInformation;
        this.activity = vipResultActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        VipResultActivity.onChallengeProgress(this.challengeInformation, this.activity, (Integer) obj);
    }
}
