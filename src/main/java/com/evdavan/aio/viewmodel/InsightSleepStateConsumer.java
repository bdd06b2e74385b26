/*
 * Forwards each accepted value, uncast, together with the ArgFunction stored at construction, to
 * InsightSleepViewModel.acceptState; no type check happens here.
 */
package com.evdavan.aio.viewmodel;

public final class InsightSleepStateConsumer implements callbacks.ValueConsumer {
    public final functions.ArgFunction callback;

    public InsightSleepStateConsumer(functions.ArgFunction callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        InsightSleepViewModel.acceptState(callback, obj);
    }
}
