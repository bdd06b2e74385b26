/*
 * One-argument Kotlin function that casts its argument to Boolean and returns
 * SleepQualityModelView.onBackupResult for the captured SleepQualityModelView and that flag; other
 * argument types throw ClassCastException.
 */
package com.evdavan.aio.record.model;

public final class RecordSettingsBooleanRelay implements kotlin.jvm.functions.Function1 {
    public final SleepQualityModelView sleepQualityModelView;

    public RecordSettingsBooleanRelay(SleepQualityModelView sleepQualityModelView) {
        this.sleepQualityModelView = sleepQualityModelView;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        return SleepQualityModelView.onBackupResult(this.sleepQualityModelView, (Boolean) value);
    }
}
