/*
 * Purchase listener created when the user asks to cancel a subscription. Of its four callbacks
 * only the restored-purchases one acts: it logs one analytics event per product id across every
 * returned purchase, so a single purchase that lists two products yields two events.
 */
package com.evdavan.aio.fragment;

import com.android.billingclient.api.Purchase;
import com.evdavan.aio.vip.VipManager;

import java.util.List;

import util.FirebaseEvent;

class CancelSubscriptionListener implements VipManager.PurchaseListener {
    final MoreFragment fragment;

    CancelSubscriptionListener(final MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBillingFailed() {

    }

    @Override
    public void onPurchasesUpdated(List<? extends Purchase> history) {

    }

    @Override
    public void onPurchasesRestored(List<? extends Purchase> history) {
        for (Purchase his: history) {
            for (String sku: his.getProducts()) {
                FirebaseEvent.INSTANCE.sendCancelInfo(fragment.requireContext(), "Trend_Subscribe_Show", "cancel_subscribe", sku);
            }
        }
    }

    @Override
    public void onUserCancelled() {

    }
}
