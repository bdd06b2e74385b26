package com.evdavan.aio.record.model;

/**
 * No-argument callback that returns onBackupCancelTap's result for the held SleepQualityModelView
 * on every call.
 */
public final class RecordSettingsStateSupplier implements functions.NoArgCallback {
    public final SleepQualityModelView sleepQualityModelView;

    public RecordSettingsStateSupplier(SleepQualityModelView sleepQualityModelView) {
        this.sleepQualityModelView = sleepQualityModelView;
    }

    @Override // functions.NoArgCallback
    public final Object invoke() {
        return SleepQualityModelView.onBackupCancelTap(this.sleepQualityModelView);
    }
}
