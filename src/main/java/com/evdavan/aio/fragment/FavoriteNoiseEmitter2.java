/*
 * Implements e0_2 for one request: when its method a receives a d0_2 emitter, it passes the fixed
 * date, fragment and title, with that emitter, to
 * FavoriteNoiseFragment.bridgeStartDownloadRequest.
 */
package com.evdavan.aio.fragment;

import io.reactivex.d0_2;
import io.reactivex.e0_2;

public final class FavoriteNoiseEmitter2 implements e0_2 {
    public final String date;
    public final FavoriteNoiseFragment fragment;
    public final String title;

    public FavoriteNoiseEmitter2(String date, FavoriteNoiseFragment fragment, String title) {
        this.date = date;
        this.fragment = fragment;
        this.title = title;
    }

    /**
     * All three fields are set once in the constructor, so each call to a reuses the same date and
     * title.
     */
    @Override
    public final void a(d0_2 emitter) {
        FavoriteNoiseFragment.bridgeStartDownloadRequest(this.date, this.fragment, this.title, emitter);
    }
}
