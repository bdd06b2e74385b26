/*
 * Stateless no-argument function that returns SleepStateSectionView.unitValue on every invoke.
 */
package com.evdavan.aio.record.model;

public final class RecordShareSupplier implements kotlin.jvm.functions.Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return SleepStateSectionView.unitValue();
    }
}
