package com.evdavan.aio.vip;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/** MainGiftVipActivity's purchase listener (see PagePurchaseListener). */
public class MainGiftPurchaseListener extends PagePurchaseListener {

    private final MainGiftVipActivity activity;

    public MainGiftPurchaseListener(MainGiftVipActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(BillingResult result, List<Purchase> purchases) {
        activity.onPurchasesUpdated(result, purchases);
    }

    @Override
    protected void onQueried(List<Purchase> purchases) {
        activity.onPurchasesQueried(purchases);
    }
}
