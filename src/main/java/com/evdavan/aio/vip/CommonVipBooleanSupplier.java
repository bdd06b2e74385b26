/*
 * No-argument callback that fixes a boolean and a CommonVipActivity at construction and, each time
 * it is invoked, returns CommonVipActivity.handleVipGrantedFor applied to those two values.
 */
package com.evdavan.aio.vip;

import functions.NoArgCallback;

public final class CommonVipBooleanSupplier implements NoArgCallback {

    public final boolean flag;
    public final CommonVipActivity activity;

    public CommonVipBooleanSupplier(boolean flag, CommonVipActivity activity) {
        this.flag = flag;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        return CommonVipActivity.handleVipGrantedFor(flag, activity);
    }
}
