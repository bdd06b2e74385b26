/*
 * Each invoke returns whatever MusicListActivity.provideData yields for the activity captured at
 * construction; nothing is cached.
 */
package com.evdavan.aio.activity;

public final class MusicListSupplier2 implements functions.NoArgCallback{
    public final MusicListActivity activity;

    public MusicListSupplier2(MusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return MusicListActivity.provideData(this.activity);
    }

}
