package com.evdavan.aio.halloween;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.evdavan.aio.vip.PagePurchaseListener;

import java.util.List;

/**
 * Hands VipManager's purchase results to an older page's PurchasesUpdatedListener, as the store
 * reported them: bought (OK with the purchases), cancelled by the user, or failed. The older pages
 * have no restore, so the stored purchases VipManager reads on a restore are not passed on.
 */
public class HalloweenBillingListener extends PagePurchaseListener {

    private final PurchasesUpdatedListener listener;

    public HalloweenBillingListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onResult(BillingResult result, List<Purchase> purchases) {
        listener.onPurchasesUpdated(result, purchases);
    }
}
