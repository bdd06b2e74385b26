package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

import callback.ValueConsumer;

/**
 * Passes each value, which must be a Result, to MusicListViewModel.onLoadResult.
 */
public final class MusicListResultConsumer implements ValueConsumer {
    @Override
    public final void accept(Object value) {
        MusicListViewModel.onLoadResult((Result) value);
    }
}
