package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

public final class MusicListFetchConsumer implements callbacks.ValueConsumer {
    @Override
    public final void accept(Object obj) {
        // Holds no state; input other than a Result throws ClassCastException.
        MusicListViewModel.onFetchMusicListResult((Result) obj);
    }
}
