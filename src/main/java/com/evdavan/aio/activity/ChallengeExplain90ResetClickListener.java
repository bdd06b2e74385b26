package com.evdavan.aio.activity;

import android.view.View;

/**
 * Forwards clicks, with the clicked view, to the captured activity's openFaqPage, as its faq
 * button does.
 */
public final class ChallengeExplain90ResetClickListener implements View.OnClickListener {
    public final ChallengeExplain90Activity activity;

    public ChallengeExplain90ResetClickListener(ChallengeExplain90Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.openFaqPage(view);
    }
}
