/*
 * Stateless Kotlin supplier that returns whatever DiscoverFragment.dispatchAdClick returns.
 */
package com.evdavan.aio.fragment;

import kotlin.jvm.functions.Function0;

public final class DiscoverSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return DiscoverFragment.dispatchAdClick();
    }
}
