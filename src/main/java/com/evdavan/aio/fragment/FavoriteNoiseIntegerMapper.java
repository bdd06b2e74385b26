/*
 * ArgFunction that casts its argument to Integer and returns
 * FavoriteNoiseFragment.bridgeShowDownloadProgress for the held fragment.
 */
package com.evdavan.aio.fragment;

import functions.ArgFunction;

public final class FavoriteNoiseIntegerMapper implements ArgFunction {
    public final FavoriteNoiseFragment fragment;

    public FavoriteNoiseIntegerMapper(FavoriteNoiseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Integer argument throws ClassCastException.
        return FavoriteNoiseFragment.bridgeShowDownloadProgress(this.fragment, (Integer) obj);
    }
}
