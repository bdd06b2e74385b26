/*
 * Casts each received value to Boolean and passes it, with the view model bound at construction,
 * to MusicListViewModel.consumeToggle; other types throw ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import io.reactivex.functions.Consumer;

public final class MusicListToggleConsumer implements Consumer {
    public final MusicListViewModel viewModel;

    public MusicListToggleConsumer(MusicListViewModel musicListViewModel) {
        this.viewModel = musicListViewModel;
    }

    @Override
    public final void accept(Object obj) {
        MusicListViewModel.consumeToggle(this.viewModel, (Boolean) obj);
    }
}
