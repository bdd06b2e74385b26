/*
 * No-argument Kotlin function that calls CommonVipFragment.discardResult with the flag captured at
 * construction and returns that call's result.
 */
package com.evdavan.aio.vip;

import kotlin.jvm.functions.Function0;

public final class CommonVipFragmentInvoker implements Function0 {
    public final boolean enabled;
    public CommonVipFragmentInvoker(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final Object invoke() {
        return CommonVipFragment.discardResult(enabled);
    }
}
