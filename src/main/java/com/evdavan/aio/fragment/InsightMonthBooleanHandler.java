/*
 * ArgFunction that casts its argument to Boolean and returns InsightMonthFragment.onReload for the
 * held fragment and that value.
 */
package com.evdavan.aio.fragment;

import functions.ArgFunction;

public final class InsightMonthBooleanHandler implements ArgFunction {
    public final InsightMonthFragment fragment;

    public InsightMonthBooleanHandler(InsightMonthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Boolean argument throws ClassCastException; null passes the cast.
        return InsightMonthFragment.onReload(this.fragment, (Boolean) obj);
    }
}
