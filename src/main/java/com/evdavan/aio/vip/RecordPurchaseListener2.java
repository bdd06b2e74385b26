package com.evdavan.aio.vip;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/** RecordMailVipActivity's purchase listener (see PagePurchaseListener). */
public class RecordPurchaseListener2 extends PagePurchaseListener {

    private final RecordMailVipActivity activity;

    public RecordPurchaseListener2(RecordMailVipActivity activity) {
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
