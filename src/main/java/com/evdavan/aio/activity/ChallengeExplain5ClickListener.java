package com.evdavan.aio.activity;

import android.view.View;

import com.evdavan.aio.vip.VipNavigator;

/**
 * Holds the activity while registered. The click opens the FAQ page, as the activity's faq
 * button does.
 */
public final class ChallengeExplain5ClickListener implements View.OnClickListener{
    public final ChallengeExplain5Activity activity;

    public ChallengeExplain5ClickListener(ChallengeExplain5Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        VipNavigator.INSTANCE.openWebPage(this.activity, "https://cdn.example/five/#/sm/28-days", "pay_challenge30");
    }

}
