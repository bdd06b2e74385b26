package com.evdavan.aio.fragment;

import functions.ArgFunction;

public final class InsightWeekBooleanHandler implements ArgFunction {
    public final InsightWeekFragment fragment;

    public InsightWeekBooleanHandler(InsightWeekFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Null survives the cast; a non-Boolean argument throws ClassCastException instead.
        return InsightWeekFragment.onModelChanged(this.fragment, (Boolean) obj);
    }
}
