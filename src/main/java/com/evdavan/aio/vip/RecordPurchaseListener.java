package com.evdavan.aio.vip;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/** RecordDialogVipActivity2's purchase listener (see PagePurchaseListener). */
public class RecordPurchaseListener extends PagePurchaseListener {

    private final RecordDialogVipActivity2 activity;

    public RecordPurchaseListener(RecordDialogVipActivity2 activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(BillingResult result, List<Purchase> purchases) {
        activity.onPurchaseResult(result, purchases);
    }
}
