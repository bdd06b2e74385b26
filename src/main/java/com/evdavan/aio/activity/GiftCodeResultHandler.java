/*
 * Function1 that casts its input to GiftCode and passes it to updateFragments on the captured
 * GiftCodeActivity. It then returns Unit.INSTANCE, Kotlin's no-value result.
 */
package com.evdavan.aio.activity;

import com.evdavan.aio.bean.GiftCode;

import kotlin.jvm.functions.Function1;

public final class GiftCodeResultHandler implements Function1 {
    public final GiftCodeActivity activity;

    public GiftCodeResultHandler(GiftCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        GiftCodeActivity.updateFragments(activity, (GiftCode) value);
        return kotlin.Unit.INSTANCE;
    }
}
