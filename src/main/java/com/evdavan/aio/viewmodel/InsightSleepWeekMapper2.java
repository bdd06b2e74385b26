/*
 * Maps each input, cast to InsightSleepWeekEntity, through InsightSleepViewModel.mapWeekEntity
 * with the view model bound at construction; a value of another type throws ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.InsightSleepWeekEntity;

public final class InsightSleepWeekMapper2 implements functions.ArgFunction {
    public final InsightSleepViewModel viewModel;

    public InsightSleepWeekMapper2(InsightSleepViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return InsightSleepViewModel.mapWeekEntity(viewModel, (InsightSleepWeekEntity) obj);
    }
}
