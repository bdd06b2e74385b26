/*
 * Casts each value to Result and passes it to the static
 * MusicListViewModel.onFetchMusicListResult; accept declares Exception, so checked failures reach
 * RxJava.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

public final class MusicListFetchConsumer implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object obj) throws Exception {
        MusicListViewModel.onFetchMusicListResult((Result) obj);
    }
}
