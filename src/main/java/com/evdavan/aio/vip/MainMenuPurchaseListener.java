package com.evdavan.aio.vip;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * MainMenuDialogVipActivity's purchase listener: what billing answers, as VipManager hands it to its first listener,
 * goes to the page in the form the page takes it (a billing result with the purchases).
 */
public class MainMenuPurchaseListener implements VipManager.PurchaseListener {

    private final MainMenuDialogVipActivity activity;

    public MainMenuPurchaseListener(MainMenuDialogVipActivity activity) {
        this.activity = activity;
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    /** A purchase the user just made. */
    @Override
    public void onPurchasesRestored(List<? extends Purchase> purchases) {
        activity.onPurchaseResult(result(BillingClient.BillingResponseCode.OK), new ArrayList<Purchase>(purchases));
    }

    /** The purchases a query found. */
    @Override
    public void onPurchasesUpdated(List<? extends Purchase> purchases) {
        activity.handleVerifiedPurchases(new ArrayList<Purchase>(purchases));
    }

    @Override
    public void onBillingFailed() {
        activity.onPurchaseResult(result(BillingClient.BillingResponseCode.ERROR), null);
    }

    @Override
    public void onUserCancelled() {
        activity.onPurchaseResult(result(BillingClient.BillingResponseCode.USER_CANCELED), null);
    }
}
