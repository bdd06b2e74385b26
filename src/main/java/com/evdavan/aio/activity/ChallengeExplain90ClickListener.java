package com.evdavan.aio.activity;

import android.view.View;

/**
 * Forwards clicks, with the clicked view, to the captured activity's trackJoinClick, as its join
 * button does.
 */
public final class ChallengeExplain90ClickListener implements View.OnClickListener {
    public final ChallengeExplain90Activity activity;

    public ChallengeExplain90ClickListener(ChallengeExplain90Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.trackJoinClick(view);
    }
}
