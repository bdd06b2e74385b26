/*
 * Forwards each accepted value, uncast, together with the ArgFunction stored at construction, to
 * InsightSleepViewModel.acceptData; no type check happens here.
 */
package com.evdavan.aio.viewmodel;

public final class InsightSleepDataConsumer implements callbacks.ValueConsumer {
    public final functions.ArgFunction callback;

    public InsightSleepDataConsumer(functions.ArgFunction callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        InsightSleepViewModel.acceptData(callback, obj);
    }
}
