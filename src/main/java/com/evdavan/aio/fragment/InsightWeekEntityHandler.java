package com.evdavan.aio.fragment;

import com.evdavan.aio.bean.InsightSleepWeekEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InsightWeekEntityHandler implements Function1 {
    public final InsightWeekFragment fragment;

    public InsightWeekEntityHandler(InsightWeekFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Binds the loaded week to the charts through the fragment's bindData, as its
        // onWeekEntityChanged observer does. Anything other than an InsightSleepWeekEntity throws
        // ClassCastException; null passes the cast, then bindData, which takes a non-null entity,
        // throws NullPointerException.
        this.fragment.bindData((InsightSleepWeekEntity) obj);
        return Unit.INSTANCE;
    }
}
