/*
 * No-argument callback whose invoke() runs MusicListActivity.resetAndFinish on the captured
 * activity and returns its result.
 */
package com.evdavan.aio.activity;

import functions.NoArgCallback;

public final class MusicListSupplier implements NoArgCallback {
    public final MusicListActivity activity;

    public MusicListSupplier(MusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return MusicListActivity.resetAndFinish(activity);
    }
}
