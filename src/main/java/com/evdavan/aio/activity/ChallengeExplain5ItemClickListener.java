package com.evdavan.aio.activity;

import android.view.View;

import com.evdavan.aio.R;

import app.common.ContextUtil;

/**
 * Opens the subscription terms page (pay_privacy_url), as the activity's terms link (pay_policy)
 * does.
 */
public final class ChallengeExplain5ItemClickListener implements View.OnClickListener {
    public final ChallengeExplain5Activity activity;

    public ChallengeExplain5ItemClickListener(ChallengeExplain5Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ContextUtil.openUrl(this.activity, this.activity.getString(R.string.pay_privacy_url));
    }
}
