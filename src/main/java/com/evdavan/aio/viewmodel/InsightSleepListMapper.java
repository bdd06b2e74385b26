/*
 * Maps each input, cast to List, through InsightSleepViewModel.mapDbList with the view model bound
 * at construction, and returns that method's value as is.
 */
package com.evdavan.aio.viewmodel;

import java.util.List;

public final class InsightSleepListMapper implements functions.ArgFunction {
    public final InsightSleepViewModel viewModel;

    public InsightSleepListMapper(InsightSleepViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return InsightSleepViewModel.mapDbList(viewModel, (List) obj);
    }
}
