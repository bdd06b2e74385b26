/*
 * Kotlin Function1 that casts its argument to Integer and returns
 * VipResultActivity.onShareResult's result for the stored activity.
 */
package com.evdavan.aio.record;

public final class VipResultPriceMapper implements kotlin.jvm.functions.Function1 {
    public final VipResultActivity activity;

    public VipResultPriceMapper(VipResultActivity vipResultActivity) {
        this.activity = vipResultActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        return VipResultActivity.onShareResult(this.activity, (Integer) obj);
    }
}
