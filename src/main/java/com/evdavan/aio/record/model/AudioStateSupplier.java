/*
 * No-argument Kotlin function that, on each invoke, returns whatever AudioModelView.provideState
 * yields for the AudioModelView captured at construction.
 */
package com.evdavan.aio.record.model;

public final class AudioStateSupplier implements kotlin.jvm.functions.Function0 {
    public final AudioModelView audioModelView;

    public AudioStateSupplier(AudioModelView audioModelView) {
        this.audioModelView = audioModelView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return AudioModelView.provideState(this.audioModelView);
    }
}
