/*
 * Casts each value to Boolean and passes it to the static MusicListViewModel.onMergeLocalResult.
 */
package com.evdavan.aio.viewmodel;

public final class MusicListMergeLocalConsumer implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object obj) {
        MusicListViewModel.onMergeLocalResult((Boolean) obj);
    }
}
