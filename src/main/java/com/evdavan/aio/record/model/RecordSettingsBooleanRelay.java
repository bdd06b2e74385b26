package com.evdavan.aio.record.model;

public final class RecordSettingsBooleanRelay implements functions.ArgFunction {
    public final SleepQualityModelView sleepQualityModelView;

    public RecordSettingsBooleanRelay(SleepQualityModelView sleepQualityModelView) {
        this.sleepQualityModelView = sleepQualityModelView;
    }

    @Override // functions.ArgFunction
    public final Object invoke(Object value) {
        // Expects a Boolean or null. The value goes to onBackupResult along with the held
        // SleepQualityModelView.
        return SleepQualityModelView.onBackupResult(this.sleepQualityModelView, (Boolean) value);
    }
}
