package com.evdavan.aio.fragment;

import functions.NoArgCallback;

/**
 * Stateless; one instance can be shared and invoked repeatedly.
 */
public final class DiscoverSupplier implements NoArgCallback {
    @Override
    public final Object invoke() {
        return DiscoverFragment.dispatchAdClick();
    }
}
