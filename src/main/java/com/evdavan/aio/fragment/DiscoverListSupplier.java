package com.evdavan.aio.fragment;

import functions.NoArgCallback;

/**
 * Stateless, so a single instance can be reused for every invoke.
 */
public final class DiscoverListSupplier implements NoArgCallback {
    @Override
    public final Object invoke() {
        return DiscoverFragment.dispatchReportAdShow();
    }
}
