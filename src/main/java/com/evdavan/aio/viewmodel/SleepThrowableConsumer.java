/*
 * Casts each value to Throwable and passes it to the static SleepViewModel.onUpgradeError; holds
 * no state.
 */
package com.evdavan.aio.viewmodel;

public final class SleepThrowableConsumer implements callbacks.ValueConsumer {
    @Override
    public final void accept(Object obj) {
        SleepViewModel.onUpgradeError((Throwable) obj);
    }
}
