/*
 * Runnable whose run calls VipResultActivity.onVipFlagChecked with the activity stored at
 * construction.
 */
package com.evdavan.aio.record;

public final class VipResultRunnable implements Runnable {
    public final VipResultActivity activity;

    public VipResultRunnable(VipResultActivity vipResultActivity) {
        this.activity = vipResultActivity;
    }

    @Override
    public final void run() {
        VipResultActivity.onVipFlagChecked(this.activity);
    }
}
