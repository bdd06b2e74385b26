/*
 * Stateless Kotlin Function1 that casts its argument to Integer and returns
 * VipResultActivity.onRequestCodeResult's result.
 */
package com.evdavan.aio.record;

public final class VipResultIntMapper implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object obj) {
        return VipResultActivity.onRequestCodeResult((Integer) obj);
    }
}
