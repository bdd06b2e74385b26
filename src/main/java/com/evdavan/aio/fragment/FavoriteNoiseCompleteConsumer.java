/*
 * ValueConsumer wrapping an ArgFunction; for each accepted value it calls
 * FavoriteNoiseFragment.bridgeAcceptThird with that function and the value.
 */
package com.evdavan.aio.fragment;

import callbacks.ValueConsumer;
import functions.ArgFunction;

public final class FavoriteNoiseCompleteConsumer implements ValueConsumer {
    public final ArgFunction handler;

    public FavoriteNoiseCompleteConsumer(ArgFunction handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object obj) {
        FavoriteNoiseFragment.bridgeAcceptThird(this.handler, obj);
    }
}
