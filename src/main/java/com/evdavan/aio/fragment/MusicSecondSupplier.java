/*
 * Stateless no-argument callback that returns MusicSecondFragment.handleTrackAdShow's result each
 * time it is invoked.
 */
package com.evdavan.aio.fragment;

import functions.NoArgCallback;

public final class MusicSecondSupplier implements NoArgCallback {

    public MusicSecondSupplier() {
    }

    @Override
    public final Object invoke() {
        return MusicSecondFragment.handleTrackAdShow();
    }
}
