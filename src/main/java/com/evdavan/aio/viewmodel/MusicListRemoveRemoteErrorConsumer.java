/*
 * Casts each value to Throwable and hands it to the static
 * MusicListViewModel.onRemoveRemoteMusicError.
 */
package com.evdavan.aio.viewmodel;

public final class MusicListRemoveRemoteErrorConsumer implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object obj) {
        MusicListViewModel.onRemoveRemoteMusicError((Throwable) obj);
    }
}
