/*
 * Kotlin Function0 whose every call returns VipResultActivity.createViewModel's result for the
 * activity stored at construction.
 */
package com.evdavan.aio.record;

public final class VipResultProductProvider implements kotlin.jvm.functions.Function0 {
    public final VipResultActivity activity;

    public VipResultProductProvider(VipResultActivity vipResultActivity) {
        this.activity = vipResultActivity;
    }

    @Override
    public final Object invoke() {
        return VipResultActivity.createViewModel(this.activity);
    }
}
