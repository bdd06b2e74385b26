package com.evdavan.aio.vip;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/** Takes the page's reply to the ad reward message and drops it (PayWebViewActivity.discardReply). */
public final class PayWebViewRewardCallback implements CallBackFunction {
    @Override
    public void onCallBack(String data) {
        PayWebViewActivity.discardReply(data);
    }
}
