/*
 * Holds no state: casts each value to Throwable and passes it to MusicListViewModel.logFailure.
 */
package com.evdavan.aio.viewmodel;

import io.reactivex.functions.Consumer;

public final class MusicListFailureLogger implements Consumer {
    @Override
    public final void accept(Object obj) {
        MusicListViewModel.logFailure((Throwable) obj);
    }
}
