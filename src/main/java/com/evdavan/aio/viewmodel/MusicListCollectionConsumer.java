/*
 * Holds no state: an RxJava Consumer that casts each value to Result and passes it to
 * MusicListViewModel.consumeResult.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

import io.reactivex.functions.Consumer;

public final class MusicListCollectionConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        MusicListViewModel.consumeResult((Result) obj);
    }
}
