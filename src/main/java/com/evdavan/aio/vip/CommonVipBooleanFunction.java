/*
 * Stateless ArgFunction that casts its argument to Boolean and returns
 * CommonVipActivity.vipChangeNoOp's result; a non-Boolean argument throws ClassCastException at
 * the cast.
 */
package com.evdavan.aio.vip;

import functions.ArgFunction;

public final class CommonVipBooleanFunction implements ArgFunction {

    public CommonVipBooleanFunction() {
    }

    @Override
    public Object invoke(Object arg) {
        return CommonVipActivity.vipChangeNoOp((Boolean) arg);
    }
}
