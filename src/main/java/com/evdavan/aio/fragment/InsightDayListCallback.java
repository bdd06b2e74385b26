/*
 * Function adapter that casts the incoming object to a raw List and returns what
 * InsightDayFragment.onInsightListChanged yields for the fragment captured at construction.
 */
package com.evdavan.aio.fragment;

import java.util.List;

import functions.ArgFunction;

public final class InsightDayListCallback implements ArgFunction {

    public final InsightDayFragment fragment;

    public InsightDayListCallback(InsightDayFragment insightDayFragment) {
        this.fragment = insightDayFragment;
    }

    @Override
    public final Object invoke(Object object) {
        return InsightDayFragment.onInsightListChanged(this.fragment, (List) object);
    }
}
