/*
 * Calls launchBillingFlow on the bound ChallengeExplain5Activity with two fixed string arguments,
 * so each click sends the same pair whichever view was clicked.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class ChallengeExplain5ClickListener2 implements View.OnClickListener {
    public final ChallengeExplain5Activity activity;

    public ChallengeExplain5ClickListener2(ChallengeExplain5Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.launchBillingFlow("2023_all", "month");
    }
}
