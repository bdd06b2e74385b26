package com.evdavan.aio.activity;

import android.view.View;

/**
 * Holds the activity while registered. The click is handled in the activity.
 */
public final class ChallengeExplain5ClickListener implements View.OnClickListener{
    public final ChallengeExplain5Activity activity;

    public ChallengeExplain5ClickListener(ChallengeExplain5Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChallengeExplain5Activity.handleClick(this.activity, view);
    }

}
