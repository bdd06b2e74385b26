/*
 * Holds no state. Passes each value, cast to Throwable, to SleepViewModel.onGaidError.
 */
package com.evdavan.aio.viewmodel;

public final class SleepErrorConsumer implements r3.g_2 {

    public SleepErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        SleepViewModel.onGaidError((Throwable) obj);
    }
}
