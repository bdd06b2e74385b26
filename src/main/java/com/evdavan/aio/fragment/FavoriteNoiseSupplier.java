/*
 * NoArgCallback returning FavoriteNoiseFragment.bridgeCreateViewModel for the held fragment; each
 * invoke calls it afresh, with no caching here.
 */
package com.evdavan.aio.fragment;

import functions.NoArgCallback;

public final class FavoriteNoiseSupplier implements NoArgCallback {
    public final FavoriteNoiseFragment fragment;

    public FavoriteNoiseSupplier(FavoriteNoiseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return FavoriteNoiseFragment.bridgeCreateViewModel(this.fragment);
    }
}
