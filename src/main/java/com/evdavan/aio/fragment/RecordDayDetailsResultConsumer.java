/*
 * ValueConsumer wrapping an ArgFunction; each accepted value goes, with that function, to
 * RecordDayDetailsFragment.bridgeConsumer.
 */
package com.evdavan.aio.fragment;

import callbacks.ValueConsumer;
import functions.ArgFunction;

public final class RecordDayDetailsResultConsumer implements ValueConsumer {
    public final ArgFunction handler;

    public RecordDayDetailsResultConsumer(ArgFunction handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object obj) {
        RecordDayDetailsFragment.bridgeConsumer(this.handler, obj);
    }
}
