package com.evdavan.aio.vip;

/** Runs on the UI thread: pushes the loaded price of sku/planId to the page (dispatchAsyncPrice). */
public final class PayWebViewAsyncPriceTask implements Runnable {
    public final PayWebViewActivity activity;
    public final String sku;
    public final String planId;

    public PayWebViewAsyncPriceTask(PayWebViewActivity activity, String sku, String planId) {
        this.activity = activity;
        this.sku = sku;
        this.planId = planId;
    }

    @Override
    public void run() {
        PayWebViewActivity.dispatchAsyncPrice(activity, sku, planId);
    }
}
