/*
 * Casts its argument to InsightSleepWeekEntity and returns InsightSleepViewModel.publishWeekEntity
 * for it and the view model fixed at construction. Any other argument type throws
 * ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.InsightSleepWeekEntity;

public final class InsightSleepWeekMapper implements e4.l_2 {

    public final InsightSleepViewModel viewModel;

    public InsightSleepWeekMapper(InsightSleepViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return InsightSleepViewModel.publishWeekEntity(this.viewModel, (InsightSleepWeekEntity) obj);
    }
}
