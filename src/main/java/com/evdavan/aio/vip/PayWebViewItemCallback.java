package com.evdavan.aio.vip;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/** Takes the page's reply to the no-ad-left message and drops it (PayWebViewActivity.discardResult). */
public final class PayWebViewItemCallback implements CallBackFunction {
    @Override
    public void onCallBack(String data) {
        PayWebViewActivity.discardResult(data);
    }
}
