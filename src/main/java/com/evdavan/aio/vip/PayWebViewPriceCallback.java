package com.evdavan.aio.vip;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/** Takes the page's reply to the async price message and drops it (PayWebViewActivity.discardResponse). */
public final class PayWebViewPriceCallback implements CallBackFunction {
    @Override
    public void onCallBack(String data) {
        PayWebViewActivity.discardResponse(data);
    }
}
