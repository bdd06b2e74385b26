package com.evdavan.aio.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InsightWeekBooleanHandler implements Function1 {
    public final InsightWeekFragment fragment;

    public InsightWeekBooleanHandler(InsightWeekFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Hands the value to the fragment's VIP observer, which reloads the week. A non-Boolean
        // argument throws ClassCastException; null passes the cast, then the observer, which takes
        // a plain boolean, throws NullPointerException.
        this.fragment.getOnModelChanged().onChanged((Boolean) obj);
        return Unit.INSTANCE;
    }
}
