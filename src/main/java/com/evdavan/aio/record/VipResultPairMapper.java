/*
 * Stateless Kotlin Function2 that casts both arguments to String and returns
 * VipResultActivity.onFileNameResult's result.
 */
package com.evdavan.aio.record;

public final class VipResultPairMapper implements kotlin.jvm.functions.Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return VipResultActivity.onFileNameResult((String) obj, (String) obj2);
    }
}
