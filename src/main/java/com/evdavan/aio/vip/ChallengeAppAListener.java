/*
 * Click listener that keeps one ChallengeAppActivity and, on every click, passes it and the
 * clicked view to ChallengeAppActivity.dispatchJoinClick.
 */
package com.evdavan.aio.vip;

import android.view.View;

public final class ChallengeAppAListener implements View.OnClickListener {

    public final ChallengeAppActivity activity;

    public ChallengeAppAListener(ChallengeAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChallengeAppActivity.dispatchJoinClick(activity, v);
    }
}
