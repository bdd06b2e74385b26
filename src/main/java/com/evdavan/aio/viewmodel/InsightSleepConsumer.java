/*
 * Forwards each accepted value, uncast, together with the ArgFunction stored at construction, to
 * InsightSleepViewModel.acceptDbResult; no type check happens here.
 */
package com.evdavan.aio.viewmodel;

public final class InsightSleepConsumer implements callbacks.ValueConsumer {
    public final functions.ArgFunction callback;

    public InsightSleepConsumer(functions.ArgFunction callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        InsightSleepViewModel.acceptDbResult(callback, obj);
    }
}
