/*
 * Hands each Throwable, with the view model bound at construction, to
 * MusicListViewModel.onMusicListError; other input types throw ClassCastException before that
 * call.
 */
package com.evdavan.aio.viewmodel;

public final class MusicListThrowableConsumer implements io.reactivex.functions.Consumer {
    public final MusicListViewModel viewModel;

    public MusicListThrowableConsumer(MusicListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        MusicListViewModel.onMusicListError(viewModel, (Throwable) obj);
    }
}
