package com.evdavan.aio.viewmodel;

/**
 * Unlike MusicListDataEmitter, this binds no view model; emitTimed gets only time, flag and
 * emitter.
 */
public final class MusicListTimedEmitter implements io.reactivex.e0_2 {
    public final long time;
    public final boolean flag;

    public MusicListTimedEmitter(long time, boolean flag) {
        this.time = time;
        this.flag = flag;
    }

    @Override // io.reactivex.e0_2
    public final void a(io.reactivex.d0_2 emitter) {
        MusicListViewModel.emitTimed(this.time, this.flag, emitter);
    }
}
