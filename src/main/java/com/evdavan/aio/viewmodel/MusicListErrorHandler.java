package com.evdavan.aio.viewmodel;

import consumers.ValueConsumer;

public final class MusicListErrorHandler implements ValueConsumer {
    public final MusicListViewModel viewModel;

    public MusicListErrorHandler(MusicListViewModel musicListViewModel) {
        this.viewModel = musicListViewModel;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        // Forwards the bound view model and the error; a wrong argument type fails the cast.
        MusicListViewModel.handleError(this.viewModel, (Throwable) obj);
    }
}
