package com.evdavan.aio.activity;

import android.view.View;

/**
 * Forwards clicks to ChallengeExplain90Activity.onActionClick with the captured activity and the
 * clicked view.
 */
public final class ChallengeExplain90ClickListener implements View.OnClickListener {
    public final ChallengeExplain90Activity activity;

    public ChallengeExplain90ClickListener(ChallengeExplain90Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChallengeExplain90Activity.onActionClick(this.activity, view);
    }
}
