/*
 * ArgFunction that casts its argument to Throwable and returns the result of
 * FavoriteNoiseFragment.bridgeOnDownloadError for the held fragment.
 */
package com.evdavan.aio.fragment;

import functions.ArgFunction;

public final class FavoriteNoiseErrorHandler implements ArgFunction {
    public final FavoriteNoiseFragment fragment;

    public FavoriteNoiseErrorHandler(FavoriteNoiseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Throwable argument throws ClassCastException.
        return FavoriteNoiseFragment.bridgeOnDownloadError(this.fragment, (Throwable) obj);
    }
}
