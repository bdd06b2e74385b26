/*
 * Click listener that keeps one ChallengeAppActivity and, on every click, passes it and the
 * clicked view to ChallengeAppActivity.dispatchCloseClick.
 */
package com.evdavan.aio.vip;

import android.view.View;

public final class ChallengeAppBListener implements View.OnClickListener {

    public final ChallengeAppActivity activity;

    public ChallengeAppBListener(ChallengeAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChallengeAppActivity.dispatchCloseClick(activity, v);
    }
}
