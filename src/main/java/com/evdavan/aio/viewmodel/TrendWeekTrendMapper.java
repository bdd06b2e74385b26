/*
 * Casts its argument to TrendEntity and returns what TrendWeekViewModel.onWeekTrendResult yields
 * for it and the stored view model. Any other type throws ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.TrendEntity;

public final class TrendWeekTrendMapper implements e4.l_2 {

    public final TrendWeekViewModel viewModel;

    public TrendWeekTrendMapper(TrendWeekViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return TrendWeekViewModel.onWeekTrendResult(this.viewModel, (TrendEntity) obj);
    }
}
