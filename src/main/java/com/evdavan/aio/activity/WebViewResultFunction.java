/*
 * One-argument callback that captures the activity and two com.google.gson.l_2 values, then on
 * invoke casts its argument to Boolean and returns WebViewActivity.sendRaffleNumberStatic for all
 * four; a non-Boolean argument throws ClassCastException.
 */
package com.evdavan.aio.activity;

import callback.ArgFunction;

public final class WebViewResultFunction implements ArgFunction {
    public final WebViewActivity activity;

    public final com.google.gson.l_2 gsonFirst;

    public final com.google.gson.l_2 gsonSecond;

    public WebViewResultFunction(WebViewActivity activity, com.google.gson.l_2 gsonFirst, com.google.gson.l_2 gsonSecond) {
        this.activity = activity;
        this.gsonFirst = gsonFirst;
        this.gsonSecond = gsonSecond;
    }

    @Override
    public final Object invoke(Object value) {
        return WebViewActivity.sendRaffleNumberStatic(activity, gsonFirst, gsonSecond, (Boolean) value);
    }
}
