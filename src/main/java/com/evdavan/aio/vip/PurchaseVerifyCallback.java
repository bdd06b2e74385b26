package com.evdavan.aio.vip;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Run off the main thread after MainGiftVipActivity has granted a purchase: the page has the API server verify
 * the purchases (onPurchasesQueried).
 */
public class PurchaseVerifyCallback implements Runnable {

    private final MainGiftVipActivity activity;
    private final List<Purchase> purchases;

    public PurchaseVerifyCallback(MainGiftVipActivity activity, List<Purchase> purchases) {
        this.activity = activity;
        this.purchases = purchases;
    }

    @Override
    public void run() {
        activity.onPurchasesQueried(purchases);
    }
}
