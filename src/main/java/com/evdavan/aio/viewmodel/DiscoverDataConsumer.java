/*
 * Forwards each received value uncast to DiscoverViewModel.consumeData, paired with the
 * ArgFunction callback bound at construction; checking what the value must be is left to
 * consumeData.
 */
package com.evdavan.aio.viewmodel;

import callbacks.ArgFunction;
import consumers.ValueConsumer;

public final class DiscoverDataConsumer implements ValueConsumer {
    public final ArgFunction callback;

    public DiscoverDataConsumer(ArgFunction argFunction) {
        this.callback = argFunction;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        DiscoverViewModel.consumeData(this.callback, obj);
    }
}
