/*
 * Casts its argument to Throwable and returns MainViewModel.publishDiscoverErrorPublic for it and
 * the view model given at construction.
 */
package com.evdavan.aio.viewmodel;

public final class MainRecoveryMapper implements e4.l_2 {

    public final MainViewModel viewModel;

    public MainRecoveryMapper(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return MainViewModel.publishDiscoverErrorPublic(this.viewModel, (Throwable) obj);
    }
}
