/*
 * Stateless JsBridge callback that passes each response string to
 * WebViewActivity.onWarningMessage.
 */
package com.evdavan.aio.activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;

public final class WebViewJsCallbackTwo implements CallBackFunction {
    @Override
    public final void onCallBack(String data) {
        WebViewActivity.onWarningMessage(data);
    }
}
