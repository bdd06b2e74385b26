/*
 * Click listener pairing one SectionModel with a SleepStateSectionView. Each click calls
 * SleepStateSectionView.onOpenInsightClick with the section first, then the section view, then the
 * clicked view, matching the constructor's order.
 */
package com.evdavan.aio.record.model;

import android.view.View;

import com.evdavan.aio.bean.SectionModel;

public final class RecordShareSectionClickRelay implements View.OnClickListener {
    public final SectionModel sectionModel;
    public final SleepStateSectionView sleepStateSectionView;

    public RecordShareSectionClickRelay(SectionModel sectionModel, SleepStateSectionView sleepStateSectionView) {
        this.sectionModel = sectionModel;
        this.sleepStateSectionView = sleepStateSectionView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SleepStateSectionView.onOpenInsightClick(this.sectionModel, this.sleepStateSectionView, view);
    }
}
