/*
 * Stateless JsBridge callback that passes each response string to
 * WebViewActivity.onSuccessMessage.
 */
package com.evdavan.aio.activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;

public final class WebViewJsCallbackOne implements CallBackFunction {
    @Override
    public final void onCallBack(String data) {
        WebViewActivity.onSuccessMessage(data);
    }
}
