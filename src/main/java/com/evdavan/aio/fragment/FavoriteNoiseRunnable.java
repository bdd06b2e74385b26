/*
 * Action whose run calls FavoriteNoiseFragment.bridgeHideProgress for the held fragment; it takes
 * and returns no value.
 */
package com.evdavan.aio.fragment;

import callbacks.Action;

public final class FavoriteNoiseRunnable implements Action {
    public final FavoriteNoiseFragment fragment;

    public FavoriteNoiseRunnable(FavoriteNoiseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FavoriteNoiseFragment.bridgeHideProgress(this.fragment);
    }
}
