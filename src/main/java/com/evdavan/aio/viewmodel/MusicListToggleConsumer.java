package com.evdavan.aio.viewmodel;

import consumers.ValueConsumer;

public final class MusicListToggleConsumer implements ValueConsumer {
    public final MusicListViewModel viewModel;

    public MusicListToggleConsumer(MusicListViewModel musicListViewModel) {
        this.viewModel = musicListViewModel;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        // Non-Boolean input throws ClassCastException; the view model is bound once, at
        // construction.
        MusicListViewModel.consumeToggle(this.viewModel, (Boolean) obj);
    }
}
