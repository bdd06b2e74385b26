/*
 * Each accepted value is cast to Result and passed, with the view model fixed at construction, to
 * MusicListViewModel.handleResult. Any other type throws ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

public final class MusicListCatalogueConsumer implements io.reactivex.functions.Consumer {

    public final MusicListViewModel viewModel;

    public MusicListCatalogueConsumer(MusicListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        MusicListViewModel.handleResult(this.viewModel, (Result) obj);
    }
}
