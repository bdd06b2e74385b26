package com.evdavan.aio.vip;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/** MainMenuDialogVipActivity's purchase listener (see PagePurchaseListener). */
public class MainMenuPurchaseListener extends PagePurchaseListener {

    private final MainMenuDialogVipActivity activity;

    public MainMenuPurchaseListener(MainMenuDialogVipActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(BillingResult result, List<Purchase> purchases) {
        activity.onPurchaseResult(result, purchases);
    }

    @Override
    protected void onQueried(List<Purchase> purchases) {
        activity.handleVerifiedPurchases(purchases);
    }
}
