/*
 * No-argument Kotlin function that returns SleepQualityModelView.onBackupCancelTap for the
 * SleepQualityModelView captured at construction, calling it again on every invoke.
 */
package com.evdavan.aio.record.model;

public final class RecordSettingsStateSupplier implements kotlin.jvm.functions.Function0 {
    public final SleepQualityModelView sleepQualityModelView;

    public RecordSettingsStateSupplier(SleepQualityModelView sleepQualityModelView) {
        this.sleepQualityModelView = sleepQualityModelView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return SleepQualityModelView.onBackupCancelTap(this.sleepQualityModelView);
    }
}
