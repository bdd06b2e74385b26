package com.evdavan.aio.viewmodel;

import consumers.ValueConsumer;

public final class MusicListFailureLogger implements ValueConsumer {
    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        // Stateless; routes to logFailure, which is distinct from logError and logFatal.
        MusicListViewModel.logFailure((Throwable) obj);
    }
}
