/*
 * Kotlin Function1 adapter: each invoke casts the value to Result, calls
 * DiscoverActivity.onResultChanged with the captured activity and returns its result.
 */
package com.evdavan.aio.activity;

import com.evdavan.aio.bean.Result;

import kotlin.jvm.functions.Function1;

public final class DiscoverResultMapper implements Function1 {
    public final DiscoverActivity activity;

    public DiscoverResultMapper(DiscoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        return DiscoverActivity.onResultChanged(activity, (Result) value);
    }
}
