/*
 * Casts each value to Throwable and passes it to the static
 * MusicListViewModel.onLoadDataFromDbError.
 */
package com.evdavan.aio.viewmodel;

public final class MusicListLoadFromDbErrorConsumer implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object obj) {
        MusicListViewModel.onLoadDataFromDbError((Throwable) obj);
    }
}
