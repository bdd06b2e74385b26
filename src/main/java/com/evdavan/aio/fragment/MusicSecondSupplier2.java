/*
 * No-argument callback that returns whatever MusicSecondFragment.onCallback gives for the fragment
 * captured at construction.
 */
package com.evdavan.aio.fragment;

import functions.NoArgCallback;

public final class MusicSecondSupplier2 implements NoArgCallback {
    public final MusicSecondFragment fragment;

    public MusicSecondSupplier2(MusicSecondFragment musicSecondFragment) {
        this.fragment = musicSecondFragment;
    }

    @Override
    public final Object invoke() {
        return MusicSecondFragment.onCallback(this.fragment);
    }
}
