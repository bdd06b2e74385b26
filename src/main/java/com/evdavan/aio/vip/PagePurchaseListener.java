package com.evdavan.aio.vip;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * An older page's purchase listener: what billing answers, as VipManager hands it to its first
 * listener, goes to the page in the form the page takes it (a billing result with the purchases).
 */
public abstract class PagePurchaseListener implements VipManager.PurchaseListener {

    /** A page that takes both under these names; a listener for another page overrides the steps. */
    public interface Page {
        void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);

        void onPurchasesQueried(List<Purchase> purchases);
    }

    private final Page page;

    protected PagePurchaseListener() {
        this(null);
    }

    protected PagePurchaseListener(Page page) {
        this.page = page;
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    /** The page's step for a billing result. */
    protected void onResult(BillingResult result, List<Purchase> purchases) {
        page.onPurchasesUpdated(result, purchases);
    }

    /** The page's step for the purchases a query finds; a page without one ignores them. */
    protected void onQueried(List<Purchase> purchases) {
        if (page != null) page.onPurchasesQueried(purchases);
    }

    /** A purchase the user just made. */
    @Override
    public void onPurchasesRestored(List<? extends Purchase> purchases) {
        onResult(result(BillingClient.BillingResponseCode.OK), new ArrayList<Purchase>(purchases));
    }

    /** The purchases a query found. */
    @Override
    public void onPurchasesUpdated(List<? extends Purchase> purchases) {
        onQueried(new ArrayList<Purchase>(purchases));
    }

    @Override
    public void onBillingFailed() {
        onResult(result(BillingClient.BillingResponseCode.ERROR), null);
    }

    @Override
    public void onUserCancelled() {
        onResult(result(BillingClient.BillingResponseCode.USER_CANCELED), null);
    }
}
