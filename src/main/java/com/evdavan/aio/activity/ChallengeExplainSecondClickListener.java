/*
 * Companion of ChallengeExplainFirstClickListener that routes clicks, with the bound
 * ChallengeExplainActivity and the clicked view, to ChallengeExplainActivity.forwardFaqClick
 * rather than forwardJoinClick.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class ChallengeExplainSecondClickListener implements View.OnClickListener {
    public final ChallengeExplainActivity activity;

    public ChallengeExplainSecondClickListener(ChallengeExplainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChallengeExplainActivity.forwardFaqClick(activity, view);
    }
}
