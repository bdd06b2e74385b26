/*
 * Holds a view model, a time and a flag fixed at construction; each subscription passes them and
 * its emitter to MusicListViewModel.emitData, so resubscribing repeats the same call with the same
 * values.
 */
package com.evdavan.aio.viewmodel;

public final class MusicListDataEmitter implements io.reactivex.ObservableOnSubscribe {
    public final MusicListViewModel viewModel;
    public final long time;
    public final boolean flag;

    public MusicListDataEmitter(MusicListViewModel musicListViewModel, long time, boolean flag) {
        this.viewModel = musicListViewModel;
        this.time = time;
        this.flag = flag;
    }

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) {
        MusicListViewModel.emitData(this.viewModel, this.time, this.flag, emitter);
    }
}
