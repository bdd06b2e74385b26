/*
 * Forwards every value this consumer receives, together with the stored function, to
 * DiscoverViewModel.dispatchDiscoverListFailed.
 */
package com.evdavan.aio.viewmodel;

public final class DiscoverViewModelConsumer2 implements reactive.ValueConsumer {
    public final functions.ArgFunction viewModel;

    public DiscoverViewModelConsumer2(functions.ArgFunction argFunction) {
        this.viewModel = argFunction;
    }

    @Override
    public final void accept(Object obj) {
        DiscoverViewModel.dispatchDiscoverListFailed(viewModel, obj);
    }
}
