/*
 * Passes each value this callbacks.ValueConsumer receives, uncast, together with the ArgFunction
 * fixed at construction, to DiscoverViewModel.dispatchDiscoverListLoaded.
 */
package com.evdavan.aio.viewmodel;

public final class DiscoverStateConsumer2 implements callbacks.ValueConsumer {
    public final functions.ArgFunction callback;

    public DiscoverStateConsumer2(functions.ArgFunction argFunction) {
        this.callback = argFunction;
    }

    @Override
    public final void accept(Object obj) {
        DiscoverViewModel.dispatchDiscoverListLoaded(callback, obj);
    }
}
