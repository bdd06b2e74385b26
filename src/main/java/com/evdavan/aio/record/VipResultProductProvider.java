package com.evdavan.aio.record;

/**
 * Each invoke calls VipResultActivity.createViewModel for the held activity.
 */
public final class VipResultProductProvider implements e4.a_2 {
    public final VipResultActivity activity;

    public VipResultProductProvider(VipResultActivity vipResultActivity) {
        this.activity = vipResultActivity;
    }

    @Override
    public final Object invoke() {
        return VipResultActivity.createViewModel(this.activity);
    }
}
