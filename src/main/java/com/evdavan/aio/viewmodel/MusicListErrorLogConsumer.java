package com.evdavan.aio.viewmodel;

public final class MusicListErrorLogConsumer implements r3.g_2 {

    public MusicListErrorLogConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        // Holds no state. It differs from MusicListErrorConsumer only in calling onMusicListError.
        MusicListViewModel.onMusicListError((Throwable) obj);
    }
}
