package com.evdavan.aio.vip;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The rewarded ad's load result, which the raffle page does not use (ignoreAdLoadResult). */
public final class PayWebViewShouldPasswordValidateAction implements Function1<Boolean, Unit> {
    @Override
    public Unit invoke(Boolean loaded) {
        PayWebViewActivity.ignoreAdLoadResult(loaded);
        return Unit.INSTANCE;
    }
}
