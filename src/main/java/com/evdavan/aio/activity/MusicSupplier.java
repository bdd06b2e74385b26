/*
 * Kotlin no-argument function returning MusicActivity.provideValue for the activity captured at
 * construction, evaluated anew on each invoke.
 */
package com.evdavan.aio.activity;

import kotlin.jvm.functions.Function0;

public final class MusicSupplier implements Function0 {
    public final MusicActivity activity;

    public MusicSupplier(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return MusicActivity.provideValue(this.activity);
    }
}
