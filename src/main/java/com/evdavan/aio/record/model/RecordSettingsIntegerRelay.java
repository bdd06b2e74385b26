/*
 * One-argument Kotlin function that casts its argument to Integer and returns
 * SleepQualityModelView.updateScoreTextTap for the captured SleepQualityModelView; other argument
 * types throw ClassCastException.
 */
package com.evdavan.aio.record.model;

public final class RecordSettingsIntegerRelay implements kotlin.jvm.functions.Function1 {
    public final SleepQualityModelView sleepQualityModelView;

    public RecordSettingsIntegerRelay(SleepQualityModelView sleepQualityModelView) {
        this.sleepQualityModelView = sleepQualityModelView;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        return SleepQualityModelView.updateScoreTextTap(this.sleepQualityModelView, (Integer) value);
    }
}
