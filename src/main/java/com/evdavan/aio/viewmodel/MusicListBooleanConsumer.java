/*
 * Holds no state. Each value is cast to Boolean and passed to MusicListViewModel.onBooleanResult.
 */
package com.evdavan.aio.viewmodel;

public final class MusicListBooleanConsumer implements io.reactivex.functions.Consumer {

    public MusicListBooleanConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        MusicListViewModel.onBooleanResult((Boolean) obj);
    }
}
