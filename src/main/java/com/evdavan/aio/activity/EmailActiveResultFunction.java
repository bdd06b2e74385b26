/*
 * Kotlin callback that casts its argument to Result, passes it with the bound EmailActiveActivity
 * to onEmailResult, and always returns Unit.INSTANCE, as a Kotlin function with no value must.
 */
package com.evdavan.aio.activity;

import com.evdavan.aio.bean.Result;

import kotlin.jvm.functions.Function1;

public final class EmailActiveResultFunction implements Function1 {
    public final EmailActiveActivity activity;

    public EmailActiveResultFunction(EmailActiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        EmailActiveActivity.onEmailResult(activity, (Result) value);
        return kotlin.Unit.INSTANCE;
    }
}
