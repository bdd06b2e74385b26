/*
 * NoArgCallback bound to one SectionModel: each invoke returns
 * RecordDayDetailsFragment.bridgeDeleteSection for the held fragment and that section.
 */
package com.evdavan.aio.fragment;

import com.evdavan.aio.bean.SectionModel;

import functions.NoArgCallback;

public final class RecordDaySectionSupplier implements NoArgCallback {
    public final RecordDayDetailsFragment fragment;
    public final SectionModel section;

    public RecordDaySectionSupplier(RecordDayDetailsFragment fragment, SectionModel sectionModel) {
        this.fragment = fragment;
        this.section = sectionModel;
    }

    @Override 
    public final Object invoke() {
        // Repeated invokes pass the same section every time, since both fields are fixed at
        // construction.
        return RecordDayDetailsFragment.bridgeDeleteSection(this.fragment, this.section);
    }
}
