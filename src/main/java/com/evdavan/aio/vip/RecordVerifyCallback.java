package com.evdavan.aio.vip;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Run off the main thread after RecordMailVipActivity has granted a purchase: the page has the API server verify
 * the purchases (onPurchasesQueried).
 */
public class RecordVerifyCallback implements Runnable {

    private final RecordMailVipActivity activity;
    private final List<Purchase> purchases;

    public RecordVerifyCallback(RecordMailVipActivity activity, List<Purchase> purchases) {
        this.activity = activity;
        this.purchases = purchases;
    }

    @Override
    public void run() {
        activity.onPurchasesQueried(purchases);
    }
}
