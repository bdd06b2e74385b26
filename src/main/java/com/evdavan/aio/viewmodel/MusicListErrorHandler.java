/*
 * Casts each received value to Throwable and passes it, with the view model bound at construction,
 * to MusicListViewModel.handleError; other types throw ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import io.reactivex.functions.Consumer;

public final class MusicListErrorHandler implements Consumer {
    public final MusicListViewModel viewModel;

    public MusicListErrorHandler(MusicListViewModel musicListViewModel) {
        this.viewModel = musicListViewModel;
    }

    @Override
    public final void accept(Object obj) {
        MusicListViewModel.handleError(this.viewModel, (Throwable) obj);
    }
}
