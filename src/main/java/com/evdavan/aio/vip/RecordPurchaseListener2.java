package com.evdavan.aio.vip;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * RecordMailVipActivity's purchase listener: what billing answers, as VipManager hands it to its first listener,
 * goes to the page in the form the page takes it (a billing result with the purchases).
 */
public class RecordPurchaseListener2 implements VipManager.PurchaseListener {

    private final RecordMailVipActivity activity;

    public RecordPurchaseListener2(RecordMailVipActivity activity) {
        this.activity = activity;
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    /** A purchase the user just made. */
    @Override
    public void onPurchasesRestored(List<? extends Purchase> purchases) {
        activity.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), new ArrayList<Purchase>(purchases));
    }

    /** The purchases a query found. */
    @Override
    public void onPurchasesUpdated(List<? extends Purchase> purchases) {
        activity.onPurchasesQueried(new ArrayList<Purchase>(purchases));
    }

    @Override
    public void onBillingFailed() {
        activity.onPurchasesUpdated(result(BillingClient.BillingResponseCode.ERROR), null);
    }

    @Override
    public void onUserCancelled() {
        activity.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null);
    }
}
