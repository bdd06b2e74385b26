package com.evdavan.aio.vip;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/** VipSoundActivity's purchase listener (see PagePurchaseListener). */
public class SoundPurchaseListener extends PagePurchaseListener {

    private final VipSoundActivity activity;

    public SoundPurchaseListener(VipSoundActivity activity) {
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
