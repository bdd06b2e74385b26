/*
 * Holds no state. Each accepted value is cast to Throwable and given to
 * MusicListViewModel.onFragmentListError.
 */
package com.evdavan.aio.viewmodel;

public final class MusicListErrorConsumer implements io.reactivex.functions.Consumer {

    public MusicListErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        MusicListViewModel.onFragmentListError((Throwable) obj);
    }
}
