/*
 * Adapts a ValueConsumer to AudioItemViewModel.consumeError: each received value is cast to
 * Throwable and handed over with the ResultCallback bound at construction.
 */
package com.evdavan.aio.viewmodel;

import consumers.ValueConsumer;

public final class AudioItemErrorConsumer implements ValueConsumer {
    public final AudioItemViewModel.ResultCallback callback;

    public AudioItemErrorConsumer(AudioItemViewModel.ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        // A value that is not a Throwable fails the cast with ClassCastException.
        AudioItemViewModel.consumeError(this.callback, (Throwable) obj);
    }
}
