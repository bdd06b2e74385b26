/*
 * Forwards each accepted value, uncast, together with the ArgFunction stored at construction, to
 * InsightSleepViewModel.acceptRefresh; no type check happens here.
 */
package com.evdavan.aio.viewmodel;

public final class InsightSleepRefreshConsumer implements callbacks.ValueConsumer {
    public final functions.ArgFunction callback;

    public InsightSleepRefreshConsumer(functions.ArgFunction callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        InsightSleepViewModel.acceptRefresh(callback, obj);
    }
}
