package com.evdavan.aio.activity;

import com.evdavan.aio.viewmodel.SleepViewModel;

import kotlin.jvm.functions.Function0;
import util.SPUtils;

/**
 * Captures nothing; as the lambda SplashActivity passes to checkUpgradeTokenThen does, each invoke
 * runs SleepViewModel.requestData when it last ran more than a day ago.
 */
public final class SplashSupplier implements Function0{
    @Override
    public final Object invoke() {
        long lastRequestTime = SPUtils.getLong(SleepViewModel.KEY_LAST_REQUEST_TIME, 0L);
        if (System.currentTimeMillis() - lastRequestTime > 86400000L) {
            new SleepViewModel().requestData();
        }
        return null;
    }

}
