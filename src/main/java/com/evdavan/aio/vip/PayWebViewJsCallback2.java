/*
 * Stateless JS-bridge callback that hands each received data string to
 * PayWebViewActivity.ignoreText.
 */
package com.evdavan.aio.vip;

import com.github.lzyzsd.jsbridge.CallBackFunction;

public final class PayWebViewJsCallback2 implements CallBackFunction {

    @Override
    public void onCallBack(String data) {
        PayWebViewActivity.ignoreText(data);
    }
}
