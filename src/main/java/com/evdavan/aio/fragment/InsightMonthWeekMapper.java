/*
 * Function adapter that casts its argument to InsightSleepWeekEntity and returns
 * InsightMonthFragment.onWeekDataChanged for the captured fragment; any other type fails the cast
 * with ClassCastException, while null passes through it.
 */
package com.evdavan.aio.fragment;

import com.evdavan.aio.bean.InsightSleepWeekEntity;

import functions.ArgFunction;

public final class InsightMonthWeekMapper implements ArgFunction {

    public final InsightMonthFragment fragment;

    public InsightMonthWeekMapper(InsightMonthFragment insightMonthFragment) {
        this.fragment = insightMonthFragment;
    }

    @Override
    public final Object invoke(Object object) {
        return InsightMonthFragment.onWeekDataChanged(this.fragment, (InsightSleepWeekEntity) object);
    }
}
