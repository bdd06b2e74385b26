package com.evdavan.aio.activity;

import com.evdavan.aio.bean.Result;

import callback.ArgFunction;

public final class EmailActiveResultFunction implements ArgFunction {
    public final EmailActiveActivity activity;

    public EmailActiveResultFunction(EmailActiveActivity activity) {
        this.activity = activity;
    }

    /**
     * The value must be a Result or null; other types throw ClassCastException before the handler
     * runs.
     */
    @Override
    public final Object invoke(Object value) {
        return EmailActiveActivity.onEmailResult(activity, (Result) value);
    }
}
