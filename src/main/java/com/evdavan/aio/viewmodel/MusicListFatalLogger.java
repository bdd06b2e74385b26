/*
 * Holds no state: casts each value to Throwable and passes it to MusicListViewModel.logFatal.
 */
package com.evdavan.aio.viewmodel;

import io.reactivex.functions.Consumer;

public final class MusicListFatalLogger implements Consumer {
    @Override
    public final void accept(Object obj) {
        MusicListViewModel.logFatal((Throwable) obj);
    }
}
