/*
 * Runnable that, when run, calls MainActivity.dispatchOpenRecommend on the activity given at
 * construction.
 */
package com.evdavan.aio.activity;

public final class MainRefreshRunnable implements Runnable {
    public final MainActivity activity;

    public MainRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity.dispatchOpenRecommend(activity);
    }
}
