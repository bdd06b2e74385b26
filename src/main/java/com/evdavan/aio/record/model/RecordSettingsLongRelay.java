/*
 * One-argument Kotlin function that holds a SleepQualityModelView and one SectionModel. It casts
 * its argument to Long and returns SleepQualityModelView.attachAudio for both captured objects and
 * that number.
 */
package com.evdavan.aio.record.model;

import com.evdavan.aio.bean.SectionModel;

public final class RecordSettingsLongRelay implements kotlin.jvm.functions.Function1 {
    public final SleepQualityModelView sleepQualityModelView;
    public final SectionModel sectionModel;

    public RecordSettingsLongRelay(SleepQualityModelView sleepQualityModelView, SectionModel sectionModel) {
        this.sleepQualityModelView = sleepQualityModelView;
        this.sectionModel = sectionModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // The Long cast throws ClassCastException for an Integer, so callers must box the value as
        // Long.
        return SleepQualityModelView.attachAudio(this.sleepQualityModelView, this.sectionModel, (Long) value);
    }
}
