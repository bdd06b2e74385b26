package com.evdavan.aio.vip;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/** The page's "jsBridge" messages go to PayWebViewActivity.dispatchJsMessage with their reply function. */
public final class PayWebViewResponseCallback implements BridgeHandler {
    public final PayWebViewActivity activity;

    public PayWebViewResponseCallback(PayWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        PayWebViewActivity.dispatchJsMessage(activity, data, function);
    }
}
