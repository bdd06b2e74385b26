/*
 * Casts each received value to Throwable and passes it, with the view model bound at construction,
 * to MusicListViewModel.consumeLoadError; other types throw ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import io.reactivex.functions.Consumer;

public final class MusicListLoadErrorConsumer implements Consumer {
    public final MusicListViewModel viewModel;

    public MusicListLoadErrorConsumer(MusicListViewModel musicListViewModel) {
        this.viewModel = musicListViewModel;
    }

    @Override
    public final void accept(Object obj) {
        MusicListViewModel.consumeLoadError(this.viewModel, (Throwable) obj);
    }
}
