/*
 * Click handler for ChallengeExplain60Activity that gives each click, with its view, to the static
 * forwardJoinClick; this object keeps only the activity reference.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class ChallengeExplain60ClickListener implements View.OnClickListener {
    public final ChallengeExplain60Activity activity;

    public ChallengeExplain60ClickListener(ChallengeExplain60Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChallengeExplain60Activity.forwardJoinClick(activity, view);
    }
}
