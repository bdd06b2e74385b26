/*
 * Receives a raw List, whose element type is not checked here, and returns the result of
 * MusicSecondFragment.onSongListLoaded for the captured fragment.
 */
package com.evdavan.aio.fragment;

import java.util.List;

import functions.ArgFunction;

public final class MusicSecondListConsumer implements ArgFunction {
    public final MusicSecondFragment fragment;

    public MusicSecondListConsumer(MusicSecondFragment musicSecondFragment) {
        this.fragment = musicSecondFragment;
    }

    @Override // functions.ArgFunction
    public final Object invoke(Object obj) {
        return MusicSecondFragment.onSongListLoaded(this.fragment, (List) obj);
    }
}
