package com.evdavan.aio.fragment;

import com.evdavan.aio.bean.TrendEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Passes a loaded month TrendEntity to TrendMonthFragment.onTrendEntityChanged, as the fragment's
 * own month trend observer in updateWeekView does.
 */
public final class TrendMonthEntityConsumer implements Function1 {
    public final TrendMonthFragment fragment;

    public TrendMonthEntityConsumer(TrendMonthFragment trendMonthFragment) {
        this.fragment = trendMonthFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        TrendMonthFragment.onTrendEntityChanged(this.fragment, (TrendEntity) obj);
        return Unit.INSTANCE;
    }
}
