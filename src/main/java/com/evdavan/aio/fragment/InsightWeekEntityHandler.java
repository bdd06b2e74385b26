package com.evdavan.aio.fragment;

import com.evdavan.aio.bean.InsightSleepWeekEntity;

import functions.ArgFunction;

public final class InsightWeekEntityHandler implements ArgFunction {
    public final InsightWeekFragment fragment;

    public InsightWeekEntityHandler(InsightWeekFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Anything other than an InsightSleepWeekEntity throws ClassCastException before the
        // fragment is reached.
        return InsightWeekFragment.onWeekEntityChanged(this.fragment, (InsightSleepWeekEntity) obj);
    }
}
