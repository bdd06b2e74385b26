package com.evdavan.aio.activity;

import android.view.View;

public final class ChallengeExplain5ThirdClickListener implements View.OnClickListener {
    public final ChallengeExplain5Activity activity;

    public ChallengeExplain5ThirdClickListener(ChallengeExplain5Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChallengeExplain5Activity.onMorePrivacyClick(activity, view);
    }
}
