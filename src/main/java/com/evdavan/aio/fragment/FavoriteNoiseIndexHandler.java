/*
 * ArgFunction holding a fragment and a RecyclerView; it casts its argument to Integer and returns
 * FavoriteNoiseFragment.bridgeOnAudiosLoaded for the fragment, that view and the integer.
 */
package com.evdavan.aio.fragment;

import androidx.recyclerview.widget.RecyclerView;

import functions.ArgFunction;

public final class FavoriteNoiseIndexHandler implements ArgFunction {
    public final FavoriteNoiseFragment fragment;
    public final RecyclerView recyclerView;

    public FavoriteNoiseIndexHandler(FavoriteNoiseFragment fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Integer argument throws ClassCastException; null passes the cast and reaches
        // bridgeOnAudiosLoaded as is.
        return FavoriteNoiseFragment.bridgeOnAudiosLoaded(this.fragment, this.recyclerView, (Integer) obj);
    }
}
