/*
 * Kotlin one-argument function that casts the argument to Result, passes it with the stored
 * activity to DiscoverQuizActivity.handleResult and returns that method's value.
 */
package com.evdavan.aio.activity;

import com.evdavan.aio.bean.Result;

public final class DiscoverQuizResultFunction implements kotlin.jvm.functions.Function1 {
    public final DiscoverQuizActivity activity;

    public DiscoverQuizResultFunction(DiscoverQuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        return DiscoverQuizActivity.handleResult(this.activity, (Result) obj);
    }

}
