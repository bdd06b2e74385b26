package com.evdavan.aio.activity;

import android.view.View;

import com.evdavan.aio.R;

import app.common.ContextUtil;

/**
 * Opens the privacy policy page (more_privacy_url), as the activity's privacy link
 * (pay_privacy_policy) does.
 */
public final class ChallengeExplain5ThirdClickListener implements View.OnClickListener {
    public final ChallengeExplain5Activity activity;

    public ChallengeExplain5ThirdClickListener(ChallengeExplain5Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ContextUtil.openUrl(this.activity, this.activity.getString(R.string.more_privacy_url));
    }
}
