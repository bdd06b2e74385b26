/*
 * Holds no state: casts each value to Boolean and passes it to MusicListViewModel.consumeFlag.
 */
package com.evdavan.aio.viewmodel;

import io.reactivex.functions.Consumer;

public final class MusicListFlagConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        MusicListViewModel.consumeFlag((Boolean) obj);
    }
}
