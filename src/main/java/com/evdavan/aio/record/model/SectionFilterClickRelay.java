/*
 * Click listener pairing one SectionModel with a StayUpSleepInItem. Each click calls
 * StayUpSleepInItem.onInsightClick with the section first, then the item, then the clicked view,
 * so the handler sees the section fixed at construction.
 */
package com.evdavan.aio.record.model;

import android.view.View;

import com.evdavan.aio.bean.SectionModel;

public final class SectionFilterClickRelay implements View.OnClickListener {
    public final SectionModel sectionModel;
    public final StayUpSleepInItem stayUpSleepInItem;

    public SectionFilterClickRelay(SectionModel sectionModel, StayUpSleepInItem stayUpSleepInItem) {
        this.sectionModel = sectionModel;
        this.stayUpSleepInItem = stayUpSleepInItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StayUpSleepInItem.onInsightClick(this.sectionModel, this.stayUpSleepInItem, view);
    }
}
