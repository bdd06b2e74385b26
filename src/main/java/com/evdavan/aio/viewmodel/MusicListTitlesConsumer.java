/*
 * Hands each value, cast to Result, together with the view model bound at construction, to
 * MusicListViewModel.onMusicListResult; other types throw ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

public final class MusicListTitlesConsumer implements io.reactivex.functions.Consumer {
    public final MusicListViewModel viewModel;

    public MusicListTitlesConsumer(MusicListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        MusicListViewModel.onMusicListResult(viewModel, (Result) obj);
    }
}
