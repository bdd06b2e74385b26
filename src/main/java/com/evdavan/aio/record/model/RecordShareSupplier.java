package com.evdavan.aio.record.model;

/**
 * Stateless callback that returns SleepStateSectionView.unitValue on every call.
 */
public final class RecordShareSupplier implements functions.NoArgCallback {
    @Override // functions.NoArgCallback
    public final Object invoke() {
        return SleepStateSectionView.unitValue();
    }
}
