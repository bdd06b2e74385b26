/*
 * No-argument callback that returns what RecordDayDetailsFragment.supplyHeader produces for the
 * captured fragment. The value is fetched anew on every invoke, not cached here.
 */
package com.evdavan.aio.fragment;

import functions.NoArgCallback;

public final class RecordDayDetailsHeaderSupplier implements NoArgCallback {
    public final RecordDayDetailsFragment fragment;

    public RecordDayDetailsHeaderSupplier(RecordDayDetailsFragment recordDayDetailsFragment) {
        this.fragment = recordDayDetailsFragment;
    }

    @Override // functions.NoArgCallback
    public final Object invoke() {
        return RecordDayDetailsFragment.supplyHeader(this.fragment);
    }
}
