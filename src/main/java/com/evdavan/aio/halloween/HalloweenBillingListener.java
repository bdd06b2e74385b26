package com.evdavan.aio.halloween;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.evdavan.aio.vip.VipManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands VipManager's purchase results to an older page's PurchasesUpdatedListener, as the store
 * reported them: bought (OK with the purchases), cancelled by the user, or failed. The older pages
 * have no restore, so the stored purchases VipManager reads on a restore are not passed on.
 */
public class HalloweenBillingListener implements VipManager.PurchaseListener {

    private final PurchasesUpdatedListener listener;

    public HalloweenBillingListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    @Override
    public void onPurchasesUpdated(List<? extends Purchase> purchases) {
    }

    @Override
    public void onPurchasesRestored(List<? extends Purchase> purchases) {
        listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), new ArrayList<>(purchases));
    }

    @Override
    public void onBillingFailed() {
        listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.ERROR), null);
    }

    @Override
    public void onUserCancelled() {
        listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null);
    }
}
