/*
 * JsBridge handler that forwards each JavaScript message's data string and reply callback, with
 * the captured WebViewActivity, to handleJsCommandStatic, so any reply is made from there.
 */
package com.evdavan.aio.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public final class WebViewJsHandler implements BridgeHandler {
    public final WebViewActivity activity;

    public WebViewJsHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handler(String data, CallBackFunction callback) {
        WebViewActivity.handleJsCommandStatic(activity, data, callback);
    }
}
