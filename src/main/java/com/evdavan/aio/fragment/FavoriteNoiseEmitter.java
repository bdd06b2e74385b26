/*
 * Implements io.reactivex.e0_2: its method a hands the emitter it receives to
 * FavoriteNoiseFragment.bridgeCollectAudioList, along with the fragment captured at construction.
 */
package com.evdavan.aio.fragment;

public final class FavoriteNoiseEmitter implements io.reactivex.e0_2 {

    public final FavoriteNoiseFragment fragment;

    public FavoriteNoiseEmitter(FavoriteNoiseFragment favoriteNoiseFragment) {
        this.fragment = favoriteNoiseFragment;
    }

    @Override
    public final void a(io.reactivex.d0_2 emitter) {
        FavoriteNoiseFragment.bridgeCollectAudioList(this.fragment, emitter);
    }
}
