/*
 * ValueConsumer wrapping an ArgFunction; for each accepted value it calls
 * FavoriteNoiseFragment.bridgeAcceptFourth with that function and the value.
 */
package com.evdavan.aio.fragment;

import callbacks.ValueConsumer;
import functions.ArgFunction;

public final class FavoriteNoiseResultConsumer implements ValueConsumer {
    public final ArgFunction handler;

    public FavoriteNoiseResultConsumer(ArgFunction handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object obj) {
        FavoriteNoiseFragment.bridgeAcceptFourth(this.handler, obj);
    }
}
