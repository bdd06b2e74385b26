package com.evdavan.aio.viewmodel;

import consumers.ValueConsumer;

public final class MusicListErrorLogger implements ValueConsumer {
    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        // Holds no state, so one instance can serve every subscription.
        MusicListViewModel.logError((Throwable) obj);
    }
}
