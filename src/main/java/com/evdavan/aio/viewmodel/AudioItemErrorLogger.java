/*
 * Routes each received value, cast to Throwable, to AudioItemViewModel.logError along with the
 * ResultCallback bound at construction; a non-Throwable value throws ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import consumers.ValueConsumer;

public final class AudioItemErrorLogger implements ValueConsumer {
    public final AudioItemViewModel.ResultCallback callback;

    public AudioItemErrorLogger(AudioItemViewModel.ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        AudioItemViewModel.logError(this.callback, (Throwable) obj);
    }
}
