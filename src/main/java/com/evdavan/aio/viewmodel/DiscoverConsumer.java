/*
 * Wraps an ArgFunction so each value this callbacks.ValueConsumer receives goes, uncast and
 * together with that function, to DiscoverViewModel.dispatchArticleSleepFailed.
 */
package com.evdavan.aio.viewmodel;

public final class DiscoverConsumer implements callbacks.ValueConsumer {
    public final functions.ArgFunction callback;

    public DiscoverConsumer(functions.ArgFunction argFunction) {
        this.callback = argFunction;
    }

    @Override
    public final void accept(Object obj) {
        DiscoverViewModel.dispatchArticleSleepFailed(callback, obj);
    }
}
