/*
 * Runnable that, when run, calls BillingListener.onRestoreResult with the stored activity and
 * boolean flag, both captured once in the constructor and fixed after that.
 */
package com.evdavan.aio.vip;

public final class CommonVipEnableRunnable implements Runnable {
    public final CommonVipActivity activity;
    public final boolean enabled;
    public CommonVipEnableRunnable(CommonVipActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        CommonVipActivity.BillingListener.onRestoreResult(activity, enabled);
    }
}
