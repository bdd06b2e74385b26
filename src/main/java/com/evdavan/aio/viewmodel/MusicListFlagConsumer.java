package com.evdavan.aio.viewmodel;

import consumers.ValueConsumer;

public final class MusicListFlagConsumer implements ValueConsumer {
    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        // Stateless; non-Boolean input throws ClassCastException before consumeFlag runs.
        MusicListViewModel.consumeFlag((Boolean) obj);
    }
}
