/*
 * Function adapter that casts its argument to a raw List and returns
 * MusicTitleFragment.handleDataResult for the captured fragment and the position fixed at
 * construction, so one instance serves a single position.
 */
package com.evdavan.aio.fragment;

import java.util.List;

import functions.ArgFunction;

public final class MusicTitleListCallback implements ArgFunction {

    public final MusicTitleFragment fragment;
    public final int position;

    public MusicTitleListCallback(MusicTitleFragment musicTitleFragment, int position) {
        this.fragment = musicTitleFragment;
        this.position = position;
    }

    @Override
    public final Object invoke(Object object) {
        return MusicTitleFragment.handleDataResult(this.fragment, this.position, (List) object);
    }
}
