package com.evdavan.aio.viewmodel;

import consumers.ValueConsumer;

public final class MusicListFatalLogger implements ValueConsumer {
    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        // Stateless; routes to logFatal, which is distinct from logError and logFailure.
        MusicListViewModel.logFatal((Throwable) obj);
    }
}
