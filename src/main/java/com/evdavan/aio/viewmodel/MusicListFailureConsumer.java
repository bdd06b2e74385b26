/*
 * Errors go to MusicListViewModel.handleFailure with the view model fixed at construction. A value
 * that is not a Throwable throws ClassCastException.
 */
package com.evdavan.aio.viewmodel;

public final class MusicListFailureConsumer implements io.reactivex.functions.Consumer {

    public final MusicListViewModel viewModel;

    public MusicListFailureConsumer(MusicListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        MusicListViewModel.handleFailure(this.viewModel, (Throwable) obj);
    }
}
