package com.evdavan.aio.vip;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Run off the main thread after VipSoundActivity has granted a purchase: the page has the API server verify
 * the purchases (onPurchasesQueried).
 */
public class SoundVerifyCallback implements Runnable {

    private final VipSoundActivity activity;
    private final List<Purchase> purchases;

    public SoundVerifyCallback(VipSoundActivity activity, List<Purchase> purchases) {
        this.activity = activity;
        this.purchases = purchases;
    }

    @Override
    public void run() {
        activity.onPurchasesQueried(purchases);
    }
}
