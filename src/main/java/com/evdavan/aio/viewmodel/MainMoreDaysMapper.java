/*
 * Maps each MoreDaysEntity through MainViewModel.mapMoreDays for the view model bound at
 * construction, and returns that method's value; other input types throw ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.MoreDaysEntity;

public final class MainMoreDaysMapper implements functions.ArgFunction {
    public final MainViewModel viewModel;

    public MainMoreDaysMapper(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return MainViewModel.mapMoreDays(viewModel, (MoreDaysEntity) obj);
    }
}
