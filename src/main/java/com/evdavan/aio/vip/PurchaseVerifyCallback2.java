package com.evdavan.aio.vip;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Run off the main thread after MainMenuDialogVipActivity has granted a purchase: the page has the API server verify
 * the purchases (handleVerifiedPurchases).
 */
public class PurchaseVerifyCallback2 implements Runnable {

    private final MainMenuDialogVipActivity activity;
    private final List<Purchase> purchases;

    public PurchaseVerifyCallback2(MainMenuDialogVipActivity activity, List<Purchase> purchases) {
        this.activity = activity;
        this.purchases = purchases;
    }

    @Override
    public void run() {
        activity.handleVerifiedPurchases(purchases);
    }
}
