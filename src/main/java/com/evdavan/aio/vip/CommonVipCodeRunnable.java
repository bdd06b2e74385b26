/*
 * Runnable that, when run, passes the stored activity and integer code to
 * BillingListener.RestoreResultCallback.forwardRestoreResult; both values are fixed at
 * construction and cannot change afterwards.
 */
package com.evdavan.aio.vip;

public final class CommonVipCodeRunnable implements Runnable {
    public final CommonVipActivity activity;
    public final int code;
    public CommonVipCodeRunnable(CommonVipActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void run() {
        CommonVipActivity.BillingListener.RestoreResultCallback.forwardRestoreResult(activity, code);
    }
}
