/*
 * Adapts a ValueConsumer callback to DiscoverViewModel.dispatchArticleSleepDetailSuccess, which
 * receives the captured mapper together with each value.
 */
package com.evdavan.aio.viewmodel;

import callback.ValueConsumer;
import function.ArgFunction;

public final class DiscoverViewModelConsumer implements ValueConsumer {
    public final ArgFunction discoverMapper;

    public DiscoverViewModelConsumer(ArgFunction discoverMapper) {
        this.discoverMapper = discoverMapper;
    }

    @Override
    public final void accept(Object value) {
        DiscoverViewModel.dispatchArticleSleepDetailSuccess(discoverMapper, value);
    }
}
