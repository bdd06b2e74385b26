/*
 * Click listener bound to a ChallengeExplainActivity that forwards the activity and the clicked
 * view to ChallengeExplainActivity.forwardJoinClick; ChallengeExplainSecondClickListener routes to
 * forwardFaqClick instead.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class ChallengeExplainFirstClickListener implements View.OnClickListener {
    public final ChallengeExplainActivity activity;

    public ChallengeExplainFirstClickListener(ChallengeExplainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChallengeExplainActivity.forwardJoinClick(activity, view);
    }
}
