/*
 * Casts its argument to TrendEntity and returns TrendWeekViewModel.onMonthTrendResult for it and
 * the view model fixed at construction. Other types throw ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.TrendEntity;

public final class TrendWeekEntityMapper implements e4.l_2 {

    public final TrendWeekViewModel viewModel;

    public TrendWeekEntityMapper(TrendWeekViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return TrendWeekViewModel.onMonthTrendResult(this.viewModel, (TrendEntity) obj);
    }
}
