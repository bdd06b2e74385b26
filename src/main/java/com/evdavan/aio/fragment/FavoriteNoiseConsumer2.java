/*
 * ValueConsumer wrapping an ArgFunction; for each accepted value it calls
 * FavoriteNoiseFragment.bridgeAcceptError with that function and the value.
 */
package com.evdavan.aio.fragment;

import callbacks.ValueConsumer;
import functions.ArgFunction;

public final class FavoriteNoiseConsumer2 implements ValueConsumer {
    public final ArgFunction handler;

    public FavoriteNoiseConsumer2(ArgFunction handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object obj) {
        FavoriteNoiseFragment.bridgeAcceptError(this.handler, obj);
    }
}
