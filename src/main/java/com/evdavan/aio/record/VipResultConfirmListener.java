/*
 * ChallengeSuccessDialog listener whose onConfirm calls VipResultActivity.finishToChallenge with
 * the activity stored at construction.
 */
package com.evdavan.aio.record;

import com.evdavan.view.dialog.ChallengeSuccessDialog;

public final class VipResultConfirmListener implements ChallengeSuccessDialog.ChallengeSuccessListener {
    public final VipResultActivity activity;

    public VipResultConfirmListener(VipResultActivity vipResultActivity) {
        this.activity = vipResultActivity;
    }

    @Override
    public final void onConfirm() {
        VipResultActivity.finishToChallenge(this.activity);
    }
}
