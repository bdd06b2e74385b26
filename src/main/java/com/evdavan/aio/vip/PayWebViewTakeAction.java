package com.evdavan.aio.vip;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The reward dialog's "got it" button: opens the gift codes through PayWebViewActivity.onGotItClick. */
public final class PayWebViewTakeAction implements Function0<Unit> {
    public final PayWebViewActivity activity;

    public PayWebViewTakeAction(PayWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        PayWebViewActivity.onGotItClick(activity);
        return Unit.INSTANCE;
    }
}
