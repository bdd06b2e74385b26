/*
 * Implements RxJava's ObservableOnSubscribe: the view model, wake-up time and nap flag fixed at
 * construction go, with each subscriber's emitter, to MusicListViewModel.emitMusicList, so every
 * subscription reuses the same arguments.
 */
package com.evdavan.aio.viewmodel;

public final class MusicListEmitter implements io.reactivex.ObservableOnSubscribe {
    public final MusicListViewModel viewModel;
    public final long wakeUpTime;
    public final boolean isNap;

    public MusicListEmitter(MusicListViewModel viewModel, long wakeUpTime, boolean isNap) {
        this.viewModel = viewModel;
        this.wakeUpTime = wakeUpTime;
        this.isNap = isNap;
    }

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) {
        MusicListViewModel.emitMusicList(viewModel, wakeUpTime, isNap, emitter);
    }
}
