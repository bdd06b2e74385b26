package com.evdavan.aio.vip;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Called when VipManager has queried sku's product details: dispatchPriceLoaded posts the price. */
public final class PayWebViewResponseListener implements Function0<Unit> {
    public final PayWebViewActivity activity;
    public final String sku;
    public final String planId;

    public PayWebViewResponseListener(PayWebViewActivity activity, String sku, String planId) {
        this.activity = activity;
        this.sku = sku;
        this.planId = planId;
    }

    @Override
    public Unit invoke() {
        PayWebViewActivity.dispatchPriceLoaded(activity, sku, planId);
        return Unit.INSTANCE;
    }
}
