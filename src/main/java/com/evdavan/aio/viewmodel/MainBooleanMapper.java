/*
 * Casts its argument to Boolean and returns what MainViewModel.resetSyncingFlagPublic yields for
 * it and the stored view model.
 */
package com.evdavan.aio.viewmodel;

public final class MainBooleanMapper implements e4.l_2 {

    public final MainViewModel viewModel;

    public MainBooleanMapper(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return MainViewModel.resetSyncingFlagPublic(this.viewModel, (Boolean) obj);
    }
}
