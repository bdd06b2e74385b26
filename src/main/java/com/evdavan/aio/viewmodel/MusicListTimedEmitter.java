/*
 * Holds no view model: each subscribe passes the time and flag fixed at construction, plus the
 * emitter, to the static MusicListViewModel.emitTimed.
 */
package com.evdavan.aio.viewmodel;

public final class MusicListTimedEmitter implements io.reactivex.ObservableOnSubscribe {
    public final long time;
    public final boolean flag;

    public MusicListTimedEmitter(long time, boolean flag) {
        this.time = time;
        this.flag = flag;
    }

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) {
        MusicListViewModel.emitTimed(this.time, this.flag, emitter);
    }
}
