/*
 * Passes each string the bridge callback delivers to the static WebViewActivity.handleCallBack.
 */
package com.evdavan.aio.activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;

public final class WebViewCallbackListener implements CallBackFunction{
    @Override
    public final void onCallBack(String str) {
        WebViewActivity.handleCallBack(str);
    }

}
