/*
 * One-argument callback that casts its argument to List and returns
 * MusicActivity.onMusicListLoadedHandler for the bound activity and that list.
 */
package com.evdavan.aio.activity;

import java.util.List;

import callback.ArgFunction;

public final class MusicListFunction implements ArgFunction {
    public final MusicActivity activity;

    public MusicListFunction(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        return MusicActivity.onMusicListLoadedHandler(activity, (List) value);
    }
}
