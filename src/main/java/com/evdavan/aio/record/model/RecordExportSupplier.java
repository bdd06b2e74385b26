/*
 * No-argument Kotlin function that returns SnoringSectionView.obtainViewModel for the captured
 * SnoringSectionView, calling it on every invoke instead of caching the result.
 */
package com.evdavan.aio.record.model;

public final class RecordExportSupplier implements kotlin.jvm.functions.Function0 {
    public final SnoringSectionView snoringSectionView;

    public RecordExportSupplier(SnoringSectionView snoringSectionView) {
        this.snoringSectionView = snoringSectionView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return SnoringSectionView.obtainViewModel(this.snoringSectionView);
    }
}
