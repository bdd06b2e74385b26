package com.evdavan.aio.viewmodel;

import consumers.ValueConsumer;

public final class MusicListLoadErrorConsumer implements ValueConsumer {
    public final MusicListViewModel viewModel;

    public MusicListLoadErrorConsumer(MusicListViewModel musicListViewModel) {
        this.viewModel = musicListViewModel;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        // Routes to consumeLoadError, separate from handleError; non-Throwable input throws
        // ClassCastException.
        MusicListViewModel.consumeLoadError(this.viewModel, (Throwable) obj);
    }
}
