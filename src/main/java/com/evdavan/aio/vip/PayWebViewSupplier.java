/*
 * No-argument callback bound to one PayWebViewActivity that returns whatever
 * PayWebViewActivity.invokeGiftCode yields for it on each call.
 */
package com.evdavan.aio.vip;

import functions.NoArgCallback;

public final class PayWebViewSupplier implements NoArgCallback {

    public final PayWebViewActivity activity;

    public PayWebViewSupplier(PayWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        return PayWebViewActivity.invokeGiftCode(activity);
    }
}
