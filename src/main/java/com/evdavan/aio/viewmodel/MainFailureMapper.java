/*
 * Returns what MainViewModel.clearSyncingOnErrorPublic yields for the argument, cast to Throwable,
 * and the view model held since construction.
 */
package com.evdavan.aio.viewmodel;

public final class MainFailureMapper implements e4.l_2 {

    public final MainViewModel viewModel;

    public MainFailureMapper(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return MainViewModel.clearSyncingOnErrorPublic(this.viewModel, (Throwable) obj);
    }
}
