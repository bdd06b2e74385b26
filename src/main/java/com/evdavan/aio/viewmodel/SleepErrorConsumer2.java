/*
 * Casts each value to Throwable and passes it to the static SleepViewModel.onRecordError.
 */
package com.evdavan.aio.viewmodel;

public final class SleepErrorConsumer2 implements callbacks.ValueConsumer {
    @Override
    public final void accept(Object obj) {
        SleepViewModel.onRecordError((Throwable) obj);
    }
}
