/*
 * NoArgCallback returning FavoriteNoiseFragment.bridgeGetModel for the held fragment; each invoke
 * asks the fragment again, as nothing is cached here.
 */
package com.evdavan.aio.fragment;

import functions.NoArgCallback;

public final class FavoriteNoiseListSupplier implements NoArgCallback {
    public final FavoriteNoiseFragment fragment;

    public FavoriteNoiseListSupplier(FavoriteNoiseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return FavoriteNoiseFragment.bridgeGetModel(this.fragment);
    }
}
