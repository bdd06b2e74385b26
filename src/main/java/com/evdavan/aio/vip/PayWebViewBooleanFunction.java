/*
 * Stateless ArgFunction that casts its argument to Boolean and returns
 * PayWebViewActivity.ignoreBoolean's result for it.
 */
package com.evdavan.aio.vip;

import functions.ArgFunction;

public final class PayWebViewBooleanFunction implements ArgFunction {

    public PayWebViewBooleanFunction() {
    }

    @Override
    public Object invoke(Object arg) {
        return PayWebViewActivity.ignoreBoolean((Boolean) arg);
    }
}
