/*
 * NoArgCallback that returns MusicMixFragment.getOwnerFromParent for the held fragment, called
 * afresh on each invoke.
 */
package com.evdavan.aio.fragment;

import functions.NoArgCallback;

public final class MusicMixSupplier implements NoArgCallback {
    public final MusicMixFragment fragment;

    public MusicMixSupplier(MusicMixFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return MusicMixFragment.getOwnerFromParent(this.fragment);
    }
}
