/*
 * RxJava Consumer that casts each emitted value to Result and passes it to
 * MusicListViewModel.onLoadResult.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

import io.reactivex.functions.Consumer;

public final class MusicListResultConsumer implements Consumer {
    @Override
    public final void accept(Object value) {
        MusicListViewModel.onLoadResult((Result) value);
    }
}
