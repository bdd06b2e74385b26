/*
 * Adapts a Kotlin one-argument function into a call to
 * CommonVipActivity.BillingListener.notifyRestoreOnUi with the stored activity and the argument.
 */
package com.evdavan.aio.vip;

import kotlin.jvm.functions.Function1;

public final class CommonVipBooleanInvoker implements Function1 {
    public final CommonVipActivity activity;
    public CommonVipBooleanInvoker(CommonVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument is cast to Boolean, so any other type throws ClassCastException here; a
        // null argument passes the cast as null.
        return CommonVipActivity.BillingListener.notifyRestoreOnUi(activity, (Boolean) value);
    }
}
