package com.evdavan.aio.record.model;

/**
 * Returns provideState's result for the held AudioModelView each time it is invoked.
 */
public final class AudioStateSupplier implements functions.NoArgCallback {
    public final AudioModelView audioModelView;

    public AudioStateSupplier(AudioModelView audioModelView) {
        this.audioModelView = audioModelView;
    }

    @Override // functions.NoArgCallback
    public final Object invoke() {
        return AudioModelView.provideState(this.audioModelView);
    }
}
