/*
 * Value consumer that passes each accepted value, together with the wrapped function, to
 * FavoriteNoiseFragment.bridgeAcceptNext, leaving any use of the function to that method.
 */
package com.evdavan.aio.fragment;

import functions.ArgFunction;

public final class FavoriteNoiseConsumer implements consumer.ValueConsumer {

    public final ArgFunction function;

    public FavoriteNoiseConsumer(ArgFunction argFunction) {
        this.function = argFunction;
    }

    @Override
    public final void accept(Object object) {
        FavoriteNoiseFragment.bridgeAcceptNext(this.function, object);
    }
}
