/*
 * ValueConsumer wrapping an ArgFunction; each accepted value goes, with that function, to
 * RecordDayDetailsFragment.bridgeInvokeCallback.
 */
package com.evdavan.aio.fragment;

import callbacks.ValueConsumer;
import functions.ArgFunction;

public final class RecordDayDetailsConsumer implements ValueConsumer {
    public final ArgFunction handler;

    public RecordDayDetailsConsumer(ArgFunction handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object obj) {
        RecordDayDetailsFragment.bridgeInvokeCallback(this.handler, obj);
    }
}
