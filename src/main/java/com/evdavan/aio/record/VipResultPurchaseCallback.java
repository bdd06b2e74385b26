/*
 * Activity result callback that casts the result to Boolean and passes it, with the stored
 * activity, to VipResultActivity.updateAudioVisibility.
 */
package com.evdavan.aio.record;

import androidx.activity.result.ActivityResultCallback;

public final class VipResultPurchaseCallback implements ActivityResultCallback {
    public final VipResultActivity activity;

    public VipResultPurchaseCallback(VipResultActivity vipResultActivity) {
        this.activity = vipResultActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        VipResultActivity.updateAudioVisibility(this.activity, (Boolean) obj);
    }
}
