/*
 * Passes each accepted value, uncast, together with the ArgFunction given at construction, to
 * MainViewModel.invokeOnDiscoverPublic; no type check happens here.
 */
package com.evdavan.aio.viewmodel;

public final class MainConsumer implements callbacks.ValueConsumer {
    public final functions.ArgFunction callback;

    public MainConsumer(functions.ArgFunction argFunction) {
        this.callback = argFunction;
    }

    @Override
    public final void accept(Object obj) {
        MainViewModel.invokeOnDiscoverPublic(callback, obj);
    }
}
