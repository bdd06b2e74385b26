/*
 * ArgFunction that casts its argument to Throwable and returns
 * FavoriteNoiseFragment.bridgeOnLoadError for the held fragment.
 */
package com.evdavan.aio.fragment;

import functions.ArgFunction;

public final class FavoriteNoiseErrorMapper implements ArgFunction {
    public final FavoriteNoiseFragment fragment;

    public FavoriteNoiseErrorMapper(FavoriteNoiseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Throwable argument throws ClassCastException.
        return FavoriteNoiseFragment.bridgeOnLoadError(this.fragment, (Throwable) obj);
    }
}
