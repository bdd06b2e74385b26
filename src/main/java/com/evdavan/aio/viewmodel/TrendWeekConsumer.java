/*
 * Forwards each accepted value, uncast, together with the ArgFunction fixed at construction, to
 * TrendWeekViewModel.dispatchSectionCallback; no type check happens here.
 */
package com.evdavan.aio.viewmodel;

public final class TrendWeekConsumer implements callbacks.ValueConsumer {
    public final functions.ArgFunction callback;

    public TrendWeekConsumer(functions.ArgFunction callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        TrendWeekViewModel.dispatchSectionCallback(callback, obj);
    }
}
