/*
 * Click listener pairing a SleepQualityModelView with one SectionModel. Each click calls
 * SleepQualityModelView.onScoreIconTap with both captured objects and the clicked view, so the
 * handler always sees the section fixed at construction.
 */
package com.evdavan.aio.record.model;

import android.view.View;

import com.evdavan.aio.bean.SectionModel;

public final class RecordSettingsSectionClickRelay implements View.OnClickListener {
    public final SleepQualityModelView sleepQualityModelView;
    public final SectionModel sectionModel;

    public RecordSettingsSectionClickRelay(SleepQualityModelView sleepQualityModelView, SectionModel sectionModel) {
        this.sleepQualityModelView = sleepQualityModelView;
        this.sectionModel = sectionModel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SleepQualityModelView.onScoreIconTap(this.sleepQualityModelView, this.sectionModel, view);
    }
}
