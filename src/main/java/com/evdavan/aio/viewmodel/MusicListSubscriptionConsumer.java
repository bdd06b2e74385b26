/*
 * Receives the Disposable of a subscription and passes it, with the view model, key and flag fixed
 * at construction, to MusicListViewModel.onSubscribeMusic; input of another type throws
 * ClassCastException.
 */
package com.evdavan.aio.viewmodel;

public final class MusicListSubscriptionConsumer implements io.reactivex.functions.Consumer {
    public final MusicListViewModel viewModel;
    public final String key;
    public final boolean flag;

    public MusicListSubscriptionConsumer(MusicListViewModel viewModel, String key, boolean flag) {
        this.viewModel = viewModel;
        this.key = key;
        this.flag = flag;
    }

    @Override
    public final void accept(Object obj) {
        MusicListViewModel.onSubscribeMusic(viewModel, key, flag, (io.reactivex.disposables.Disposable) obj);
    }
}
