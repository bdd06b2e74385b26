/*
 * ArgFunction that captures a PayWebViewActivity and two com.google.gson.l_2 values. On each call
 * it casts its argument to Boolean and returns PayWebViewActivity.dispatchAdReward's result for
 * the activity, both captured values in order, and that Boolean.
 */
package com.evdavan.aio.vip;

import functions.ArgFunction;

public final class PayWebViewJsonFunction implements ArgFunction {

    public final PayWebViewActivity activity;
    public final com.google.gson.l_2 firstJson;
    public final com.google.gson.l_2 secondJson;

    public PayWebViewJsonFunction(PayWebViewActivity activity, com.google.gson.l_2 firstJson, com.google.gson.l_2 secondJson) {
        this.activity = activity;
        this.firstJson = firstJson;
        this.secondJson = secondJson;
    }

    @Override
    public Object invoke(Object arg) {
        // A non-Boolean argument throws ClassCastException here, before dispatchAdReward runs; a
        // null argument passes the cast unchanged.
        return PayWebViewActivity.dispatchAdReward(activity, firstJson, secondJson, (Boolean) arg);
    }
}
