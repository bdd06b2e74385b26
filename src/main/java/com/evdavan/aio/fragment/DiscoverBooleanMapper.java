/*
 * Kotlin one-argument function that casts its argument to Boolean and returns what
 * DiscoverFragment.dispatchVipStateChanged gives for the held fragment and that value.
 */
package com.evdavan.aio.fragment;

import kotlin.jvm.functions.Function1;

public final class DiscoverBooleanMapper implements Function1 {
    public final DiscoverFragment fragment;

    public DiscoverBooleanMapper(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Boolean argument throws ClassCastException here; null passes the cast unchanged.
        return DiscoverFragment.dispatchVipStateChanged(this.fragment, (Boolean) obj);
    }
}
