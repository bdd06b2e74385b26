/*
 * No-argument Kotlin function that returns SleepQualityModelView.onBackupConfirmTap for the
 * SleepQualityModelView captured at construction, calling it again on every invoke.
 */
package com.evdavan.aio.record.model;

public final class RecordSettingsSupplier implements kotlin.jvm.functions.Function0 {
    public final SleepQualityModelView sleepQualityModelView;

    public RecordSettingsSupplier(SleepQualityModelView sleepQualityModelView) {
        this.sleepQualityModelView = sleepQualityModelView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return SleepQualityModelView.onBackupConfirmTap(this.sleepQualityModelView);
    }
}
