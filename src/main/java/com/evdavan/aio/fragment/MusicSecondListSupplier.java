/*
 * Stateless no-argument callback that returns whatever MusicSecondFragment.handleTrackAdClick
 * returns on each invoke.
 */
package com.evdavan.aio.fragment;

import functions.NoArgCallback;

public final class MusicSecondListSupplier implements NoArgCallback {

    public MusicSecondListSupplier() {
    }

    @Override
    public final Object invoke() {
        return MusicSecondFragment.handleTrackAdClick();
    }
}
