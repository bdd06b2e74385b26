/*
 * Function adapter that casts its argument to Boolean and returns InsightDayFragment.onReload's
 * result for the captured fragment; any other argument type throws ClassCastException.
 */
package com.evdavan.aio.fragment;

import functions.ArgFunction;

public final class InsightDayBooleanCallback implements ArgFunction {

    public final InsightDayFragment fragment;

    public InsightDayBooleanCallback(InsightDayFragment insightDayFragment) {
        this.fragment = insightDayFragment;
    }

    @Override
    public final Object invoke(Object object) {
        return InsightDayFragment.onReload(this.fragment, (Boolean) object);
    }
}
