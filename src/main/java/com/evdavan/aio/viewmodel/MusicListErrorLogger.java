/*
 * Holds no state: casts each value to Throwable and passes it to MusicListViewModel.logError.
 */
package com.evdavan.aio.viewmodel;

import io.reactivex.functions.Consumer;

public final class MusicListErrorLogger implements Consumer {
    @Override
    public final void accept(Object obj) {
        MusicListViewModel.logError((Throwable) obj);
    }
}
