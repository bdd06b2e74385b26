/*
 * No-argument callback whose result comes from RecordDayDetailsFragment.bridgeCreateViewModel for
 * the captured fragment; each invoke delegates again and nothing is cached here.
 */
package com.evdavan.aio.fragment;

import functions.NoArgCallback;

public final class DayDetailsSupplier implements NoArgCallback {

    public final RecordDayDetailsFragment fragment;

    public DayDetailsSupplier(RecordDayDetailsFragment recordDayDetailsFragment) {
        this.fragment = recordDayDetailsFragment;
    }

    @Override
    public final Object invoke() {
        return RecordDayDetailsFragment.bridgeCreateViewModel(this.fragment);
    }
}
