/*
 * No-argument Kotlin function that hands the stored activity and SKU list to
 * BillingListener.handlePurchasesSuccess and returns its result.
 */
package com.evdavan.aio.vip;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class CommonVipListInvoker implements Function0 {
    public final CommonVipActivity activity;
    public final List skuList;
    /**
     * The list reference is kept exactly as given, so later changes the caller makes to that list
     * are seen when invoke runs.
     */
    public CommonVipListInvoker(CommonVipActivity activity, List skuList) {
        this.activity = activity;
        this.skuList = skuList;
    }

    @Override
    public final Object invoke() {
        return CommonVipActivity.BillingListener.handlePurchasesSuccess(activity, skuList);
    }
}
