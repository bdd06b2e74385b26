/*
 * Runnable that carries one SleepBanner: when run, it passes that banner and the bound
 * MainActivity to dispatchOpenBanner, so the banner is fixed when the runnable is built.
 */
package com.evdavan.aio.activity;

import com.evdavan.aio.bean.SleepBanner;

public final class MainBannerRunnable implements Runnable {
    public final MainActivity activity;
    public final SleepBanner banner;

    public MainBannerRunnable(MainActivity activity, SleepBanner banner) {
        this.activity = activity;
        this.banner = banner;
    }

    @Override
    public final void run() {
        MainActivity.dispatchOpenBanner(activity, banner);
    }
}
