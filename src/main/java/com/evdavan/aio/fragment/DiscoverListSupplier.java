/*
 * Stateless Kotlin supplier that returns whatever DiscoverFragment.dispatchReportAdShow returns.
 */
package com.evdavan.aio.fragment;

import kotlin.jvm.functions.Function0;

public final class DiscoverListSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return DiscoverFragment.dispatchReportAdShow();
    }
}
