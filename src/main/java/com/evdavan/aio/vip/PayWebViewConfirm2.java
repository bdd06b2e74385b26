package com.evdavan.aio.vip;

import com.google.gson.JsonObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Whether the rewarded ad was watched: goes to dispatchRewardResult with the reply being built. */
public final class PayWebViewConfirm2 implements Function1<Boolean, Unit> {
    public final PayWebViewActivity activity;
    public final JsonObject data;
    public final JsonObject result;

    public PayWebViewConfirm2(PayWebViewActivity activity, JsonObject data, JsonObject result) {
        this.activity = activity;
        this.data = data;
        this.result = result;
    }

    @Override
    public Unit invoke(Boolean rewarded) {
        PayWebViewActivity.dispatchRewardResult(activity, data, result, rewarded);
        return Unit.INSTANCE;
    }
}
