/*
 * Holds no state. Each accepted value is cast to Throwable and given to
 * MusicListViewModel.onMusicListError.
 */
package com.evdavan.aio.viewmodel;

public final class MusicListErrorLogConsumer implements io.reactivex.functions.Consumer {

    public MusicListErrorLogConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        MusicListViewModel.onMusicListError((Throwable) obj);
    }
}
