package com.evdavan.aio.activity;

import android.view.View;

/**
 * Forwards clicks to ChallengeExplain90Activity.onResetClick with the captured activity and the
 * clicked view.
 */
public final class ChallengeExplain90ResetClickListener implements View.OnClickListener {
    public final ChallengeExplain90Activity activity;

    public ChallengeExplain90ResetClickListener(ChallengeExplain90Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChallengeExplain90Activity.onResetClick(this.activity, view);
    }
}
