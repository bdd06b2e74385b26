/*
 * No-argument Kotlin function that returns SleepQualityModelView.createRecordDayViewModelTap for
 * the captured SleepQualityModelView, calling it on every invoke rather than reusing an earlier
 * result.
 */
package com.evdavan.aio.record.model;

public final class RecordSettingsTitleSupplier implements kotlin.jvm.functions.Function0 {
    public final SleepQualityModelView sleepQualityModelView;

    public RecordSettingsTitleSupplier(SleepQualityModelView sleepQualityModelView) {
        this.sleepQualityModelView = sleepQualityModelView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return SleepQualityModelView.createRecordDayViewModelTap(this.sleepQualityModelView);
    }
}
