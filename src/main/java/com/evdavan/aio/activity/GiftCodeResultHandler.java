package com.evdavan.aio.activity;

import com.evdavan.aio.bean.GiftCode;

import functions.ArgFunction;

public final class GiftCodeResultHandler implements ArgFunction {
    public final GiftCodeActivity activity;

    public GiftCodeResultHandler(GiftCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument is cast to GiftCode; any other type throws ClassCastException before
        // onGiftCodeLoaded runs.
        return GiftCodeActivity.onGiftCodeLoaded(activity, (GiftCode) value);
    }
}
