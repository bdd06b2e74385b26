/*
 * Holds no state. Each value is cast to Boolean and passed to MusicListViewModel.onToggleResult.
 */
package com.evdavan.aio.viewmodel;

public final class MusicListToggleResultConsumer implements io.reactivex.functions.Consumer {

    public MusicListToggleResultConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        MusicListViewModel.onToggleResult((Boolean) obj);
    }
}
