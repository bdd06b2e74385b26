/*
 * No-argument callback that returns RecordDayDetailsFragment.supplyValue for the fragment captured
 * at construction. It holds no other state and caches nothing.
 */
package com.evdavan.aio.fragment;

import functions.NoArgCallback;

public final class RecordDayDetailsSupplier implements NoArgCallback {
    public final RecordDayDetailsFragment fragment;

    public RecordDayDetailsSupplier(RecordDayDetailsFragment recordDayDetailsFragment) {
        this.fragment = recordDayDetailsFragment;
    }

    @Override // functions.NoArgCallback
    public final Object invoke() {
        return RecordDayDetailsFragment.supplyValue(this.fragment);
    }
}
