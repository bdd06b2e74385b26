package com.evdavan.aio.fragment;

import com.evdavan.aio.bean.TrendEntity;

import functions.ArgFunction;

/**
 * Passes a loaded TrendEntity to onTrendLoaded and returns that method's result to the caller.
 */
public final class TrendMonthEntityConsumer implements ArgFunction {
    public final TrendMonthFragment fragment;

    public TrendMonthEntityConsumer(TrendMonthFragment trendMonthFragment) {
        this.fragment = trendMonthFragment;
    }

    @Override // functions.ArgFunction
    public final Object invoke(Object obj) {
        return TrendMonthFragment.onTrendLoaded(this.fragment, (TrendEntity) obj);
    }
}
