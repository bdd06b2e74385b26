/*
 * Kotlin Function1 that casts its argument to Result and returns whatever
 * DiscoverFragment.onResult gives for the captured fragment. A non-Result argument makes the cast
 * throw ClassCastException.
 */
package com.evdavan.aio.fragment;

import com.evdavan.aio.bean.Result;

import kotlin.jvm.functions.Function1;

public final class DiscoverResultMapper implements Function1 {
    public final DiscoverFragment fragment;

    public DiscoverResultMapper(DiscoverFragment discoverFragment) {
        this.fragment = discoverFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return DiscoverFragment.onResult(this.fragment, (Result) obj);
    }
}
