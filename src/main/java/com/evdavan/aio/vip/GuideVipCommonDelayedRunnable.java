/*
 * Runnable holding one GuideVipCommonActivity; each run calls GuideVipCommonActivity.onDelayedRun
 * with it, so it can be posted wherever a Runnable is accepted.
 */
package com.evdavan.aio.vip;

public final class GuideVipCommonDelayedRunnable implements Runnable {

    public final GuideVipCommonActivity activity;

    public GuideVipCommonDelayedRunnable(GuideVipCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GuideVipCommonActivity.onDelayedRun(this.activity);
    }
}
