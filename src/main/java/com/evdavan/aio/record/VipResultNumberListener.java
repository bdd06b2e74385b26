/*
 * ChallengeErrorDialog listener that passes each status value, with the stored activity, to
 * VipResultActivity.onChallengeStatusChanged.
 */
package com.evdavan.aio.record;

import com.evdavan.view.dialog.ChallengeErrorDialog;

public final class VipResultNumberListener implements ChallengeErrorDialog.ChallengeErrorListener {
    public final VipResultActivity activity;

    public VipResultNumberListener(VipResultActivity vipResultActivity) {
        this.activity = vipResultActivity;
    }

    @Override
    public final void onStatusChanged(int status) {
        VipResultActivity.onChallengeStatusChanged(this.activity, status);
    }
}
