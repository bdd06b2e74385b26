package com.evdavan.aio.fragment;

import java.util.List;

import functions.ArgFunction;

public final class MusicMixTitleListMapper implements ArgFunction {
    public final MusicMixTitleFragment fragment;
    /**
     * Fixed at construction, so every list this mapper receives is paired with the same position.
     */
    public final int position;

    public MusicMixTitleListMapper(MusicMixTitleFragment fragment, int i) {
        this.fragment = fragment;
        this.position = i;
    }

    @Override
    public final Object invoke(Object obj) {
        return MusicMixTitleFragment.onTabsLoaded(this.fragment, this.position, (List) obj);
    }
}
